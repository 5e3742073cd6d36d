/*
 * Builds a Base64 string by working out the exact output size the Base64Encoder will fill, giving
 * it a buffer of that size, and encoding all the input in one final call.
 */
package com.miroro.fora;

import java.io.UnsupportedEncodingException;

public class Base64
{
    public static String encodeBase64(byte[] input, int flags)
    {
        try {
            Base64Encoder coder = new Base64Encoder(3, null);

            // Each full 3-byte group gives 4 characters; a 10-byte input starts at 12, then gets 4
            // more with padding (16) or 2 more without it (14).
            int output_len = input.length / 3 * 4;
            if (coder.padding) {
                if (input.length % 3 > 0)
                    output_len += 4;
            } else {
                switch (input.length % 3) {
                    case 1:
                        output_len += 2;
                        break;
                    case 2:
                        output_len += 3;
                        break;
                }
            }
            if (coder.newlines && input.length > 0)
                output_len += (((input.length - 1) / 57) + 1) * (coder.crlf ? 2 : 1);

            coder.buffer = new byte[output_len];
            coder.process(input, 0, input.length, true);
            assert(coder.position == output_len);
            // US-ASCII is always available, so the catch is treated as impossible.
            return new String(coder.buffer, "US-ASCII");
        } catch(UnsupportedEncodingException uee) {
            throw(new AssertionError(uee));
        }
    }

    private Base64() {}
}
