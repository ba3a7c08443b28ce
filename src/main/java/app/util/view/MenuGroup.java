/*
 * Collects MenuEntry children under a group id and icon. addChild builds each entry, and the child
 * list is created on first access, so getChildren never returns null.
 */
package app.util.view;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup {
	private Integer id;
	private Integer icon;
	private List<MenuEntry> children;

	public MenuGroup() {}
	
	public MenuGroup(Integer id, Integer icon) {
		this.id = id;
		this.icon = icon;
	}

	public Integer getIcon() {
		return icon;
	}

	public void addChild(Integer id, String title, Integer iconRes){
		getChildren().add(new MenuEntry(id,title,iconRes));
	}
	
	public List<MenuEntry> getChildren() {
		if(this.children == null){
			this.children = new ArrayList<MenuEntry>();
		}
		
		return children;
	}
}
