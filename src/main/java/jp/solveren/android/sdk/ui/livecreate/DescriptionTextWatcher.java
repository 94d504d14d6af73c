/*
 * Checks the description again on every text change and sets the inline error views of
 * LiveCreateView to match.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.text.Editable;
import android.text.TextWatcher;

final class DescriptionTextWatcher implements TextWatcher {
    final LiveCreateView view;

    DescriptionTextWatcher(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only this callback acts. Valid text hides both error views. A failure lets the view choose
     * which of the two to show from the exception's error code.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            LiveInputValidator.validateDescription(s.toString());
            this.view.hideDescriptionErrors();
        } catch (LiveInputValidator.ValidationException e) {
            this.view.showDescriptionValidationError(e);
        }
    }
}
