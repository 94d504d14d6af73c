/*
 * Checked exception for the push library that carries a PGCMExceptionType. Every instance's
 * message is the class's simple name, so getExceptionType is the only way to tell causes apart;
 * the no-argument constructor leaves the type UNKNOWN.
 */
package jp.co.calrorex.shared.gcmlib;

/**
 * 「gcmlib」例外クラス<br/>
 * 
 */
public class PGCMException extends Exception {
	private static final long serialVersionUID = 1L;
	private static final String EXCEPTION_MESSAGE = PGCMException.class.getSimpleName();

	/**
	 * 例外種別
	 */
	public enum PGCMExceptionType {
		/** 不明 */
		UNKNOWN,
		/** 未初期化 */
		NOT_INITIALIZED,
		/** 初期化済み */
		ALREADY_INITIALIZED,
		/** PUSHメッセージパラメータ異常 */
		INVALID_PUSHED_PARAMETER,
		/** PUSHメッセージID異常 */
		INVALID_NOTIFICATION_ID,
		/** 登録情報異常 */
		INVALID_REGISTRATION
	}

	/** 例外種別 */
	private PGCMExceptionType mExceptionType = PGCMExceptionType.UNKNOWN;

	/**
	 * コンストラクタ
	 */
	public PGCMException() {
		super(EXCEPTION_MESSAGE);
	}
	/**
	 * コンストラクタ
	 * @param exceptionType 例外種別
	 */
	public PGCMException(PGCMExceptionType exceptionType) {
		super(EXCEPTION_MESSAGE);
		// Replaces the UNKNOWN default.
		mExceptionType = exceptionType;
	}
	/**
	 * 例外種別取得
	 * @return 例外種別
	 */
	public PGCMExceptionType getExceptionType() {
		return mExceptionType;
	}
}
