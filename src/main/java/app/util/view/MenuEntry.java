/*
 * Holds one menu item's id, title, icon resource and selected flag. An entry starts unselected,
 * and after construction only that flag can change.
 */
package app.util.view;

public class MenuEntry {

	private Integer id;
	private String title;
	private Integer iconRes;
	private boolean selected;

	public MenuEntry(Integer id, String title, Integer iconRes) {
		this.id = id;
		this.title = title;
		this.iconRes = iconRes;
		this.selected = false;
	}

	public Integer getId() {
		return id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelected() {
		return selected;
	}
}
