package com.google.zxing.qrcode.encoder;

final class MaskUtil {

    private static final int N1 = 3;

    private static final int N2 = 3;

    private static final int N3 = 40;

    private static final int N4 = 10;

    private MaskUtil() {
    }

    /**
     * Apply mask penalty rule 1 and return the penalty. Find repetitive cells with the same color and
     * give penalty to them. Example: 00000 or 11111.
     */
    static int applyMaskPenaltyRule1(ByteMatrix matrix) {
        return MaskUtil.applyMaskPenaltyRule1Internal(matrix, true) + MaskUtil.applyMaskPenaltyRule1Internal(matrix, false);
    }

    /**
     * Apply mask penalty rule 2 and return the penalty. Find 2x2 blocks with the same color and give
     * penalty to them.
     */
    static int applyMaskPenaltyRule2(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                int value = array[y][x];
                if (value == array[y][x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return MaskUtil.N2 * penalty;
    }

    /**
     * Apply mask penalty rule 3 and return the penalty. Find consecutive cells of 00001011101 or
     * 10111010000, and give penalty to them.  If we find patterns like 000010111010000, we give
     * penalties twice (i.e. 40 * 2).
     */
    static int applyMaskPenaltyRule3(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] rowArray = array[y];
                if (x + 6 < width
                        && rowArray[x] == 1
                        && rowArray[x + 1] == 0
                        && rowArray[x + 2] == 1
                        && rowArray[x + 3] == 1
                        && rowArray[x + 4] == 1
                        && rowArray[x + 5] == 0
                        && rowArray[x + 6] == 1
                        && (isWhiteHorizontal(rowArray, x - 4, x)
                                || isWhiteHorizontal(rowArray, x + 7, x + 11))) {
                    penalty++;
                }
                if (y + 6 < height
                        && array[y][x] == 1
                        && array[y + 1][x] == 0
                        && array[y + 2][x] == 1
                        && array[y + 3][x] == 1
                        && array[y + 4][x] == 1
                        && array[y + 5][x] == 0
                        && array[y + 6][x] == 1
                        && (isWhiteVertical(array, x, y - 4, y)
                                || isWhiteVertical(array, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * MaskUtil.N3;
    }

    private static boolean isWhiteHorizontal(byte[] row, int fromInclusive, int toExclusive) {
        boolean white = true;
        for (int x = fromInclusive; x < toExclusive; x++) {
            if (x >= 0 && x < row.length && row[x] == 1) {
                white = false;
                break;
            }
        }
        return white;
    }

    private static boolean isWhiteVertical(byte[][] array, int column, int fromInclusive, int toExclusive) {
        boolean white = true;
        for (int y = fromInclusive; y < toExclusive; y++) {
            if (y >= 0 && y < array.length && array[y][column] == 1) {
                white = false;
                break;
            }
        }
        return white;
    }

    /**
     * Apply mask penalty rule 4 and return the penalty. Calculate the ratio of dark cells and give
     * penalty if the ratio is far from 50%. It gives 10 penalty for 5% distance.
     */
    static int applyMaskPenaltyRule4(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int numDarkCells = 0;
        for (int y = 0; y < height; y++) {
            byte[] rowArray = array[y];
            for (int x = 0; x < width; x++) {
                if (rowArray[x] == 1) {
                    numDarkCells++;
                }
            }
        }
        int numTotalCells = matrix.getHeight() * matrix.getWidth();
        int fivePercentVariances = Math.abs(numDarkCells * 2 - numTotalCells) * 10 / numTotalCells;
        return fivePercentVariances * MaskUtil.N4;
    }

    /**
     * Return the mask bit of the given mask pattern at "i" and "j".
     */
    static boolean getDataMaskBit(int maskPattern, int i, int j) {
        int intermediate, temp;
        switch (maskPattern) {
            case 0:
                intermediate = (i + j) & 0x1;
                break;
            case 1:
                intermediate = j & 0x1;
                break;
            case 2:
                intermediate = i % 3;
                break;
            case 3:
                intermediate = (i + j) % 3;
                break;
            case 4:
                intermediate = ((j / 2) + (i / 3)) & 0x1;
                break;
            case 5:
                temp = i * j;
                intermediate = (temp & 0x1) + (temp % 3);
                break;
            case 6:
                temp = i * j;
                intermediate = ((temp & 0x1) + (temp % 3)) & 0x1;
                break;
            case 7:
                temp = i * j;
                intermediate = ((temp % 3) + ((i + j) & 0x1)) & 0x1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    /**
     * Helper for mask penalty rule 1. We need this for doing this calculation in both
     * vertical and horizontal orders respectively.
     */
    private static int applyMaskPenaltyRule1Internal(final ByteMatrix matrix, final boolean isHorizontal) {
        int penalty = 0;
        int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        for (int i = 0; i < iLimit; i++) {
            int numSameBitCells = 0;
            int prevBit = -1;
            for (int j = 0; j < jLimit; j++) {
                int bit = isHorizontal ? array[i][j] : array[j][i];
                if (bit == prevBit) {
                    numSameBitCells++;
                } else {
                    if (numSameBitCells >= 5) {
                        penalty += MaskUtil.N1 + numSameBitCells - 5;
                    }
                    numSameBitCells = 1; // Include the cell itself.
                    prevBit = bit;
                }
            }
            if (numSameBitCells >= 5) {
                penalty += MaskUtil.N1 + numSameBitCells - 5;
            }
        }
        return penalty;
    }

}
