/*
 * A Dialog that sizes its window from bit flags given at construction: bit 1 stretches the width
 * to the parent, bit 2 the height, and a clear bit leaves that side wrapping its content.
 */
package g.library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

public class CustomDialog extends Dialog {
    /**
     * Flag mask; the shorter constructors leave it 0, so both sides wrap.
     */
    private int params;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context, int theme, int params) {
        super(context, theme);
        this.params = params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: params 3 (1|2) gives MATCH_PARENT both ways, while params 1 gives full width
        // with wrapped height.
        int width = (params & LAYOUT_CUSTOMIZATION.FULL_HORIZONTAL.getValue()) > 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        int height = (params & LAYOUT_CUSTOMIZATION.FULL_VERTICAL.getValue()) > 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
    }

    public enum LAYOUT_CUSTOMIZATION {
        NONE(0), FULL_HORIZONTAL(1), FULL_VERTICAL(2);

        private int mValue = 0;

        private LAYOUT_CUSTOMIZATION(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }

}
