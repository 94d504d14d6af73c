/*
 * Read-only view of a program comment with its display attributes, text, timing and whether it is
 * the user's own.
 */
package jp.solveren.android.sdk;

/**
 * 番組に投稿されたコメントです。位置と大きさは序数でネイティブ側に渡されます。
 */
public interface NicoNicoComment {

    enum Position {
        Normal, Top, Bottom
    }

    enum Size {
        Normal, Big, Small
    }

    int getColor();

    int getNumber();

    Position getPosition();

    Size getSize();

    String getText();

    int getVpos();

    boolean isMine();
}
