/*
 * Shows a dialog built in code for a popup notification, with a message and two buttons. onCreate
 * reads the message id, message, assignment and button label key from the launching intent into
 * fields. It sizes the views with margins scaled by screen density, then tries to set the window's
 * left icon from the notification parameter source. The positive button asks that same source for
 * an intent, passes on the stored values and starts it. Both buttons then close the activity.
 */
package jp.co.calrorex.shared.gcmlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * ポップアップ通知のダイアログ Activity です。<br/>
 * ポップアップ通知が来たときには、このダイアログを出して、メッセージを表示します。<br/>
 * 「OK」ボタンを押した場合は、アプリの起動を行います。<br/>
 * 「キャンセル」ボタンを押した場合は何も行いません。<br/>
 */
public class PGCMNotificationActivity extends Activity {
    private static final String TAG = PGCMNotificationActivity.class.getSimpleName();

    private int mMessageId;
    private String mMessage;
    private String mAssignment;
    private String mButtonText;
    
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        
        Intent intent = getIntent();
        // A missing message id becomes 0; the same value is forwarded when the positive button is
        // pressed.
        mMessageId = intent.getIntExtra("pgcm_messageId", 0);
        mMessage = intent.getStringExtra("pgcm_message");
        mAssignment = intent.getStringExtra("pgcm_assignment");
        String buttonTextKey = intent.getStringExtra("pgcm_buttonTextKey");
        // A null key, or a key not in the table, falls back to the fixed label "OK".
        if(buttonTextKey != null && PGCMConfiguration.POSITIVE_BUTTON_TEXT_TABLE.containsKey(buttonTextKey))
            mButtonText = PGCMConfiguration.POSITIVE_BUTTON_TEXT_TABLE.get(buttonTextKey);
        else
            mButtonText = "OK";

        float density = getResources().getDisplayMetrics().density;

        LinearLayout rootView = new LinearLayout(getApplicationContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        LayoutParams messageParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Converts the configured dip margin to pixels: for example, 10 dip at density 1.5 gives
        // 15 px, and the int cast truncates any fraction.
        int padding = (int)(PGCMConfiguration.MESSAGE_LAYOUT_MARGIN_DIP * density);
        messageParam.setMargins(padding, padding, padding, padding);
        
        TextView messageView = new TextView(getApplicationContext());
        messageView.setLayoutParams(messageParam);
        messageView.setText(mMessage);
        
        LinearLayout buttonsView = new LinearLayout(getApplicationContext());
        buttonsView.setOrientation(LinearLayout.HORIZONTAL);
        
        // Both buttons use weight 1.0, so they split the row's width equally.
        LayoutParams positiveButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        padding = (int)(PGCMConfiguration.BUTTON_LAYOUT_MARGIN_DIP * density);
        positiveButtonParams.setMargins(padding, padding, padding, padding);
        Button positiveButton = new Button(getApplicationContext());
        positiveButton.setLayoutParams(positiveButtonParams);
        positiveButton.setText(mButtonText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveButton();
            }
         });

        LayoutParams negativeButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        // The left margin is 0, so the gap between the buttons is only the positive button's right
        // margin instead of being doubled.
        negativeButtonParams.setMargins(0, padding, padding, padding);
        Button negativeButton = new Button(getApplicationContext());
        negativeButton.setLayoutParams(negativeButtonParams);
        negativeButton.setText("キャンセル");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeButton();
            }
         });

        // The order of the addView calls sets the layout: the message sits above the button row,
        // and the positive button sits left of the negative one.
        rootView.addView(messageView);

        buttonsView.addView(positiveButton);
        buttonsView.addView(negativeButton);
        rootView.addView(buttonsView);
        
        this.setContentView(rootView);
        
        // ダイアログの左に表示されるアイコンを変更する
        try {
            // If PGCMException is thrown here, the window keeps its existing left icon and the
            // dialog still shows.
            PGCMManager.NotificationParameterSource parameterSource = PGCMManager.sharedManager().getNotificationParameterSource();
            getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, parameterSource.getNotificationIconResourceId(mAssignment));
        } catch(PGCMException pe) {
        }
    }

    /**
     * 通知用の Intent でアプリを起動し、ダイアログを閉じます。<br/>
     */
    private void onPositiveButton() {
        try {
            PGCMManager.NotificationParameterSource parameterSource = PGCMManager.sharedManager().getNotificationParameterSource();
            Intent intent = parameterSource.getNotificationIntent(mAssignment);
            // These extras use the same keys this activity reads, plus pgcm_startFrom, so the
            // started activity can tell it was opened from the popup.
            intent.putExtra("pgcm_startFrom", PGCMManager.NotificationIntentStarter.FROM_POPUP_DIALOG.name());
            intent.putExtra("pgcm_messageId", mMessageId);
            intent.putExtra("pgcm_message", mMessage);
            intent.putExtra("pgcm_assignment", mAssignment);
            startActivity(intent);
        } catch (PGCMException pe) {
          // 正常なアプリであれば、ここは通らないはず
        }
        // Reached whether the start succeeded or PGCMException was caught, so the dialog closes
        // either way.
        finish();
    }

    /**
     * ダイアログを閉じます。<br/>
     */
    private void onNegativeButton() {
        finish();
    }
}
