/*
 * Builds the portal from a layout with a list of program rows, a message line, and publish and
 * close buttons. The contents list goes into the fragment's arguments at create time and is read
 * again by each reload, which asks the API for picked-up programs and fills the rows from the JSON
 * answer. The close handler hears onShown on the first start, onClosing when close is called, and
 * onClosed when the fragment detaches. The publish button goes only to the listener.
 */
package jp.solveren.android.sdk.ui.portal;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.ui.SdkDialog;

/**
 * The live portal with the picked-up programs: the broadcast service's programs for the given
 * contents, and a button to the publish screen. It is laid over the game's content; its close
 * handler hears when it is shown and when it is closed.
 */
public class PortalFragment extends Fragment {
    private static final String TAG = PortalFragment.class.getSimpleName();
    private static final String CONTENTS = "contents";

    /**
     * Hears the portal's publish button.
     */
    public interface Listener {
        void onPublishRequested();
    }

    /**
     * Bound to the main looper and handed to ApiClient.send with each request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private SdkDialog.CloseHandler closeHandler;
    /**
     * Keeps onShown to the first onStart, so later starts, e.g. when the activity comes back to
     * the front, do not repeat it.
     */
    private boolean shown;
    private LinearLayout programs;
    private TextView message;

    public static String getTagName() {
        // The simple class name gives "niconico_sdk_prefix_PortalFragment".
        return "niconico_sdk_prefix_" + TAG;
    }

    /**
     * A portal for the picked-up contents.
     */
    public static PortalFragment create(List<String> contents) {
        PortalFragment portal = new PortalFragment();
        Bundle arguments = new Bundle();
        // The list is copied into the arguments bundle, which the fragment keeps across
        // re-creation, so reload always reads it from there.
        arguments.putStringArrayList(CONTENTS, new ArrayList<String>(contents));
        portal.setArguments(arguments);
        return portal;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCloseHandler(SdkDialog.CloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.niconico_sdk_prefix_portal, container, false);
        programs = (LinearLayout) view.findViewById(R.id.niconico_sdk_prefix_portal_programs);
        message = (TextView) view.findViewById(R.id.niconico_sdk_prefix_portal_message);
        view.findViewById(R.id.niconico_sdk_prefix_portal_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPublishRequested();
                }
            }
        });
        view.findViewById(R.id.niconico_sdk_prefix_portal_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The first load starts here because reload needs programs and message, which exist only
        // from this point.
        reload();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!shown) {
            shown = true;
            if (closeHandler != null) {
                closeHandler.onShown();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (closeHandler != null) {
            // Runs on every detach, whether it came from close or from elsewhere, so onClosed can
            // arrive without an onClosing before it.
            closeHandler.onClosed();
        }
    }

    /**
     * Loads the picked-up programs again; nothing happens before the portal has its view.
     */
    public void reload() {
        // programs is set only in onCreateView, so a reload before then is ignored.
        if (programs == null) {
            return;
        }
        message.setText(R.string.niconico_sdk_prefix_loading);
        message.setVisibility(View.VISIBLE);
        ArrayList<String> contents = getArguments().getStringArrayList(CONTENTS);
        // The contents are sent joined by commas under the key CONTENTS, e.g. "a" and "b" become
        // "a,b".
        ApiClient.send(handler, "GET", "/pickup", null, new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                JSONArray list = answer.getJSONArray("programs");
                // Old rows are removed first, so a reload replaces the list instead of adding to
                // it.
                programs.removeAllViews();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject program = list.getJSONObject(i);
                    // Title and description are read with getString, which throws JSONException
                    // when they are absent, while optString leaves the broadcaster line empty when
                    // there is no nickname.
                    View row = LayoutInflater.from(programs.getContext()).inflate(R.layout.niconico_sdk_prefix_portal_program, programs, false);
                    ((TextView) row.findViewById(R.id.niconico_sdk_prefix_portal_program_title)).setText(program.getString("title"));
                    ((TextView) row.findViewById(R.id.niconico_sdk_prefix_portal_program_broadcaster)).setText(program.optString("nickname"));
                    ((TextView) row.findViewById(R.id.niconico_sdk_prefix_portal_program_description)).setText(program.getString("description"));
                    programs.addView(row);
                }
                message.setText(R.string.niconico_sdk_prefix_portal_no_program);
                // The message ends as the no-program text and is shown only when the answer held
                // no programs.
                message.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiError error) {
                programs.removeAllViews();
                // The message is still visible from the loading step, so the error text shows in
                // its place.
                message.setText(error.getMessage());
            }
        }, CONTENTS, TextUtils.join(",", contents));
    }

    /**
     * Takes the portal off the game's content.
     */
    public void close() {
        if (closeHandler != null) {
            closeHandler.onClosing();
        }
        // onClosing comes before the removal, and onClosed follows from onDetach once the
        // transaction has run.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
