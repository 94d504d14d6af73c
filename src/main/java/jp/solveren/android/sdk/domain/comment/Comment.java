package jp.solveren.android.sdk.domain.comment;

import jp.solveren.android.sdk.NicoNicoComment;

/**
 * A comment of a live, as the broadcast service answers it: its number in the program, text,
 * colour, position, size, its time in the program (vpos, in hundredths of a second) and whether
 * the user posted it.
 */
public class Comment implements NicoNicoComment {
    private final int number;
    private final String text;
    private final int color;
    private final Position position;
    private final Size size;
    /**
     * For example, vpos 1500 is 15 seconds into the program.
     */
    private final int vpos;
    private final boolean mine;

    public Comment(int number, String text, int color, Position position, Size size, int vpos, boolean mine) {
        this.number = number;
        this.text = text;
        this.color = color;
        this.position = position;
        this.size = size;
        this.vpos = vpos;
        this.mine = mine;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    @Override
    public Size getSize() {
        return size;
    }

    @Override
    public int getVpos() {
        return vpos;
    }

    @Override
    public boolean isMine() {
        return mine;
    }
}
