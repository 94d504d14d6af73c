package jp.co.calrorex.shared.plca.presenter;

import android.os.Message;

/**
 * PLcA用View共通
 */
public interface PresentView {

    /**
     * 通知表示用Messageを全てここに集約
     * @param msg presenterからの通知Message
     */
    public void postPresenterMessage(Message msg);

}// PresentView
