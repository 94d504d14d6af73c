/*
 * Checks the title again on every text change and sets the title error views of LiveCreateView to
 * match.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher implements TextWatcher {
    final LiveCreateView view;

    TitleTextWatcher(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only this callback acts. A valid title hides both error views. A failure lets the view
     * choose the length or the invalid-character view from its error code.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            LiveInputValidator.validateTitle(s.toString());
            this.view.hideTitleErrors();
        } catch (LiveInputValidator.ValidationException e) {
            this.view.showTitleValidationError(e);
        }
    }
}
