/*
 * Shows a title above a spinner of communities. setItems fills the adapter and picks the starting
 * row, setCurrentItem moves the selection to a given community, and getCurrentItem reads the
 * spinner's selection back.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.Community;

/**
 * Chooses the community that a live is created in. When it is not editable the choice cannot be
 * changed.
 */
public final class SdkLiveCommunitySelectorView extends LinearLayout {
    private final TextView titleView;
    private final Spinner spinner;
    private final ArrayAdapter<Community> adapter;

    public SdkLiveCommunitySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        spinner = new Spinner(context);
        adapter = new ArrayAdapter<Community>(context, android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        addView(titleView);
        addView(spinner);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setItems(List<Community> communities, int selectedIndex) {
        adapter.clear();
        adapter.addAll(communities);
        // selectedIndex is a position in communities, e.g. 0 for the first.
        spinner.setSelection(selectedIndex);
    }

    public void setCurrentItem(Community community) {
        // getPosition finds the community by equals and gives -1 when it is not in the adapter; in
        // that case the selection stays as it was.
        int index = adapter.getPosition(community);
        if (index >= 0) {
            spinner.setSelection(index);
        }
    }

    public Object getCurrentItem() {
        return spinner.getSelectedItem();
    }

    public void setEditable(boolean editable) {
        // Only the spinner's clicks are turned off, so the user cannot open it, while setItems and
        // setCurrentItem can still change the selection.
        spinner.setClickable(editable);
    }
}
