/*
 * Emits codewords for one step of an encoding that starts in mode 0, reading from and advancing a
 * TextCursor. Each call consumes a digit pair, consumes one character, or writes a mode-switch
 * codeword without consuming anything and hands control to another encoder through
 * signalEncoderChange. CharCodes decides both the digit count and, via lookAheadTest, whether a
 * different mode should take over.
 */
package bios.report.hazelnut;

// ASCII 모드 인코더. 연속된 두 숫자는 하나의 코드워드로 압축한다.
final class NumericPairCodec implements ByteEncoder {
    @Override
    public int getNoneMode() {
        // Mode 0 is the mode this encoder handles; a lookAheadTest result equal to it means stay
        // here.
        return 0;
    }

    @Override
    public void encode(TextCursor cursor) {
        // 다음 두 자리가 모두 숫자면 하나의 코드워드로 합친다.
        int availableDigits = CharCodes.determineConsecutiveDigitCount(cursor.getMessage(), cursor.pos);
        // Relies on the digit count starting at cursor.pos, so that pos + 1 is inside the message.
        if (availableDigits >= 2) {
            cursor.writeCodeword(combineDigits(cursor.getMessage().charAt(cursor.pos), cursor.getMessage().charAt(cursor.pos + 1)));
            cursor.pos += 2;
            return;
        }

        char currentChar = cursor.getCurrentChar();
        int requiredMode = CharCodes.lookAheadTest(cursor.getMessage(), cursor.pos, getNoneMode());

        if (requiredMode == getNoneMode()) {
            // 확장 문자는 시프트 코드워드 뒤에 128을 뺀 값으로 쓴다.
            if (CharCodes.isExtendedASCII(currentChar)) {
                // Character 200 writes 235 then 73; plain characters are written one above their
                // value, so 'A' (65) becomes 66.
                cursor.writeCodeword('\u00eb');
                cursor.writeCodeword((char) (currentChar - 128 + 1));
                cursor.pos++;
            } else {
                cursor.writeCodeword((char) (currentChar + 1));
                cursor.pos++;
            }
            return;
        }

        // 다른 모드가 유리하면 전환 코드워드를 쓰고 모드를 바꾼다.
        switch (requiredMode) {
            // The switch codeword is written but pos is not advanced, so the new encoder starts on
            // the same character.
            case 1:
                cursor.writeCodeword('\u00e6');
                cursor.signalEncoderChange(1);
                return;

            case 2:
                cursor.writeCodeword('\u00ef');
                cursor.signalEncoderChange(2);
                return;

            case 3:
                cursor.writeCodeword('\u00ee');
                cursor.signalEncoderChange(3);
                return;

            case 4:
                cursor.writeCodeword('\u00f0');
                cursor.signalEncoderChange(4);
                return;

            case 5:
                cursor.writeCodeword('\u00e7');
                cursor.signalEncoderChange(5);
                return;

            default:
                // Mode numbers outside 0 to 5 have no switch codeword.
                throw new IllegalStateException(errorMessages[1] + requiredMode);
        }
    }

    private static char combineDigits(char digit1, char digit2) {
        if (CharCodes.isDigit(digit1) && CharCodes.isDigit(digit2)) {
            // Two digits map to 130 plus their two-digit value, so "47" becomes 177 and the range
            // is 130 to 229.
            return (char) ((digit1 - 48) * 10 + (digit2 - 48) + 130);
        }

        throw new IllegalArgumentException(errorMessages[0] + digit1 + digit2);
    }

    // 문자열 표의 XOR 마스크를 푼다.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] errorMessages = new String[]{
            decode("")
            ,decode("")
    };

}
