/*
 * Fetches an image over the network on the operation's own thread and decodes it into a Bitmap,
 * which callers read through getBitmap after the operation has finished.
 */
package jp.co.calrorex.shared.util.operation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 画像URL Operation
 * 
 */
public class ImageOperation extends Operation{
    private Bitmap mBitmap;
    private String mUrl;
    
    private static final String TAG = UrlOperation.class.getSimpleName() ;
    
    @SuppressWarnings("unused")
    private ImageOperation() {}
    
    public ImageOperation(String url) {
        mUrl = url;
    }
    
    public Bitmap getBitmap() {
        return mBitmap;
    }
    
    @Override
    protected void main() {
        // Cleared first so a failed or cancelled fetch leaves getBitmap returning null rather
        // than an earlier image.
        mBitmap = null;
        
        try {
            URL url = new URL(mUrl);
            InputStream in = url.openStream();
            try {
                // The finally closes the stream whether decoding returns or throws; decodeStream
                // returns null for data it cannot decode, so getBitmap may be null even without an
                // IOException.
                mBitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            
        }
    }
}
