package jp.co.calrorex.shared.plca.model;

import android.text.TextUtils;

/**
 * Holds two terms-status strings and turns them into booleans by comparing them,
 * case-insensitively, with fixed words.
 */
public class TermsInfo {
	private static final String TAG = TermsInfo.class.getSimpleName();

	private String webIdTerms;
	private String smaphoTerms;

	public TermsInfo(String webIdTerms, String smaphoTerms) {
		this.webIdTerms = webIdTerms;
		this.smaphoTerms = smaphoTerms;
	}

	public String getWebIdTerms() {
		return webIdTerms;
	}

	public String getSmaphoTerms() {
		return smaphoTerms;
	}

	/**
	 * Null or empty means not needed; only "need", in any letter case, returns true.
	 */
	public boolean isNeedWebIdTerms() {
		boolean result;
		if (TextUtils.isEmpty(webIdTerms)) {
			result = false;
		} else {
			result = webIdTerms.toLowerCase().equals("need");
		}

		return result;
	}

	/**
	 * smaphoTerms selects one of two kinds, "zero" or "entry". Any other value, null or empty
	 * means neither.
	 */
	public boolean isNeedSmaphoZeroTerms() {
		boolean result;
		if (TextUtils.isEmpty(smaphoTerms)) {
			result = false;
		} else {
			result = smaphoTerms.toLowerCase().equals("zero");
		}

		return result;
	}

	public boolean isNeedSmaphoEntryTerms() {
		boolean result;
		if (TextUtils.isEmpty(smaphoTerms)) {
			result = false;
		} else {
			result = smaphoTerms.toLowerCase().equals("entry");
		}

		return result;
	}

	/**
	 * True when smaphoTerms is either "zero" or "entry", in any letter case.
	 */
	public boolean isNeedSmaphoTerms() {
		return (isNeedSmaphoZeroTerms() || isNeedSmaphoEntryTerms());
	}

}
