/*
 * A TextView that, when inflated from XML, passes its declared text through an HTML format string
 * resource and forwards its own clicks to an optional OnTextLinkClickListener.
 */
package jp.co.calrorex.shared.util.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.util.LibLog;

/**
 * テキストリンクView！
 * strings.xmlのフォーマットでテキストをリンク表示する。あとはTextViewと同様！
 * 
 * クリック時にリスナーが呼び出される
 */
public class TextLinkView extends TextView implements View.OnClickListener {

    private final String TAG = TextLinkView.class.getSimpleName();
    
    private OnTextLinkClickListener mListener = null;
    
    public interface OnTextLinkClickListener {
        
        public void OnTextLinkClick(View view);
        
    }
    
    public TextLinkView(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        
        // getText is read after super has applied the XML attributes, so it holds the declared
        // text; the format receives the literal "null" as its first argument and that text as its
        // second.
        String originalValue = String.valueOf(getText());
        
        String format = getContext().getString(R.string.plca_text_link_format, "null", originalValue);
        
        setText(Html.fromHtml(format));
        
        setOnClickListener(this);
        
    }

    public void setOnTextLinkClickListener(OnTextLinkClickListener listener) {
        
        mListener = listener;
        
    }
    
    public void onClick(View view) {
        
        if ( null != mListener ) mListener.OnTextLinkClick(view);
        
    }

    @Override
    protected void onDetachedFromWindow() {
        
        super.onDetachedFromWindow();
        LibLog.v(TAG, "--> onDetachedFromWindow()");
        
        // Only the constructor installs this view as its own click listener, so after detaching,
        // clicks stop reaching onClick even if a new OnTextLinkClickListener is set later.
        setOnClickListener(null);
        mListener = null;

    }
    
}
