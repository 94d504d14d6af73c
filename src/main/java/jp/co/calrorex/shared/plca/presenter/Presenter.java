/*
 * Base presenter that holds its view only through a weak reference, so the presenter never keeps a
 * view alive; callers must treat a null view as normal, since setPresentView(null) or garbage
 * collection clears it.
 */
package jp.co.calrorex.shared.plca.presenter;

import java.lang.ref.WeakReference;

/**
 * プレゼンタの基底クラス。
 *
 * 対応するビュー(PresentView)を弱参照で保持する。
 *
 */
public class Presenter {
	private static final String TAG = Presenter.class.getSimpleName();
	private WeakReference<PresentView> mPresentView; // ビュー

	public Presenter() {
		// 対応するビューを持たない状態でプレゼンタを生成する。
		// 後からsetPresentView()でビューをセットしなければならない。
		mPresentView = new WeakReference<PresentView>(null);
	}

	public Presenter(PresentView presentView) {
		// 対応するビューを持つ状態でプレゼンタを生成する。
		// ビューは弱参照で保持する。
		mPresentView = new WeakReference<PresentView>(presentView);
	}

	/**
	 * Both accessors lock the presenter, so a reader sees either the old reference or the new one,
	 * never a half-swapped state.
	 */
	public synchronized PresentView getPresentView() {
		// ビューを返す。
		return mPresentView.get();
	}

	public synchronized void setPresentView(PresentView view) {
		// ビューをセットする。nullも許容する。
		mPresentView = new WeakReference<PresentView>(view);
	}
}
