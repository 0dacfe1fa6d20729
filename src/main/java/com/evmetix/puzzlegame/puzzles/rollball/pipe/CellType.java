/*
 * Lists the pipe cell kinds, each tied to an integer code that fromCode maps back to a constant.
 */
package com.evmetix.puzzlegame.puzzles.rollball.pipe;

/**
 * Типы ячеек
 */
public enum CellType {
    /**
     * Пустая ячейка
     */
    EMPTY(0),

    /**
     * Ячейка-источник
     */
    SOURCE(2),

    /**
     * Ячейка-приёмник
     */
    RECEIVER(1),

    /**
     * Прямая труба
     */
    DIRECT(3),

    /**
     * Угловая труба
     */
    CORNER(4),

    /**
     * 3-ходовая труба
     */
    THREE_WAY(5),

    /**
     * Угол с заливкой
     */
    ANGLE_FILL(6),

    /**
     * Прямая с заливкой
     */
    DIRECT_FILL(7);

    /**
     * The codes are not ordinals: SOURCE is 2 and RECEIVER is 1, even though SOURCE is declared
     * first.
     */
    private int code;

    CellType(int code) {
        this.code = code;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose code matches. An
     * unknown code such as 8 or -1 returns null, so callers must check the result.
     */
    public static CellType fromCode(int code) {
        for (CellType type : CellType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
