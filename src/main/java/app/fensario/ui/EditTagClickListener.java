/*
 * Switches a page from showing its tag to editing it: the page's EditText is shown at the bottom
 * of its RelativeLayout and filled with the current tag, and the TextView is hidden.
 */
package app.fensario.ui;

import android.view.View;
import android.widget.RelativeLayout;

class EditTagClickListener implements View.OnClickListener{

    final PageChangeListener pageListener;

    EditTagClickListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onClick(View v) {
        pageListener.tagEdit.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageListener.tagEdit.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pageListener.tagEdit.setLayoutParams(layoutParams);
        // Setting the text fires the page's TagTextWatcher, which writes this same tag back to the
        // table.
        pageListener.tagEdit.setText(pageListener.tagText.getText().toString());
        pageListener.tagText.setVisibility(View.GONE);
    }
}
