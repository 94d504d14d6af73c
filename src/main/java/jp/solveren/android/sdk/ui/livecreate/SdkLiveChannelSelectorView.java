/*
 * Lays a title above a list of program titles and keeps the ChannelProgram objects in a parallel
 * list, so a clicked row's position indexes straight into items. The current index is reset by
 * each setItems and is moved only by the listener wrapped in setOnItemClickListener.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.model.api.live.ChannelProgram;

/**
 * Lists the channel programs by title; the one last clicked is the current one, the first until
 * then.
 */
public final class SdkLiveChannelSelectorView extends LinearLayout {
    private final TextView titleView;
    private final ListView listView;
    /**
     * Holds the programs in the same order as the adapter's titles, so position i of the list view
     * is items.get(i).
     */
    private final List<ChannelProgram> items = new ArrayList<ChannelProgram>();
    private int currentIndex;

    public SdkLiveChannelSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        listView = new ListView(context);
        addView(titleView);
        addView(listView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setItems(List<ChannelProgram> programs) {
        items.clear();
        items.addAll(programs);
        // A new list starts again at its first program, so an index left from a longer list cannot
        // reach past the end.
        currentIndex = 0;
        List<String> titles = new ArrayList<String>();
        for (ChannelProgram program : programs) {
            titles.add(program.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Recorded before the caller's listener runs, so getCurrentItem already returns
                // the clicked program inside that listener.
                currentIndex = position;
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public Object getCurrentItem() {
        // An empty list gives null instead of reading index 0.
        return items.isEmpty() ? null : items.get(currentIndex);
    }
}
