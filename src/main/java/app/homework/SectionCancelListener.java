package app.homework;

import android.content.DialogInterface;

class SectionCancelListener implements DialogInterface.OnClickListener {
    final SectionClickListener sectionClick;

    SectionCancelListener(SectionClickListener sectionClick) {
        this.sectionClick = sectionClick;
    }

    /**
     * Only dismisses; checkedPositions, sectionView and the subject spinner keep their current
     * state.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
