// Base64 decoding for the page: the Java side sends HTML as standard Base64 of UTF-8 text
// (android.util.Base64 with NO_PADDING | NO_WRAP), and decode64 turns it back into a string.

var BASE64_CHARS = 'ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/';
var BASE64_VALUES = {};
(function () {
    for (var i = 0; i < BASE64_CHARS.length; i++) {
        BASE64_VALUES[BASE64_CHARS.charAt(i)] = i;
    }
})();

// Base64 text (padding and line breaks optional) to an array of byte values.
function base64ToBytes(text) {
    var bytes = [];
    var bits = 0;
    var count = 0;
    for (var i = 0; i < text.length; i++) {
        var value = BASE64_VALUES[text.charAt(i)];
        if (value === undefined) {
            continue; // '=', whitespace
        }
        bits = (bits << 6) | value;
        count += 6;
        if (count >= 8) {
            count -= 8;
            bytes.push((bits >> count) & 0xff);
            bits &= (1 << count) - 1;
        }
    }
    return bytes;
}

// UTF-8 bytes to a string; a malformed sequence gives U+FFFD.
function utf8ToString(bytes) {
    var out = [];
    var i = 0;
    while (i < bytes.length) {
        var b = bytes[i++];
        var code;
        var more;
        if (b < 0x80) {
            code = b;
            more = 0;
        } else if ((b & 0xe0) === 0xc0) {
            code = b & 0x1f;
            more = 1;
        } else if ((b & 0xf0) === 0xe0) {
            code = b & 0x0f;
            more = 2;
        } else if ((b & 0xf8) === 0xf0) {
            code = b & 0x07;
            more = 3;
        } else {
            out.push(0xfffd);
            continue;
        }
        var ok = i + more <= bytes.length;
        for (var k = 0; ok && k < more; k++) {
            var c = bytes[i + k];
            if ((c & 0xc0) !== 0x80) {
                ok = false;
            } else {
                code = (code << 6) | (c & 0x3f);
            }
        }
        if (!ok) {
            out.push(0xfffd);
            continue;
        }
        i += more;
        if (code > 0xffff) {
            code -= 0x10000;
            out.push(0xd800 + (code >> 10), 0xdc00 + (code & 0x3ff));
        } else {
            out.push(code);
        }
    }
    var s = '';
    for (var j = 0; j < out.length; j += 4096) {
        s += String.fromCharCode.apply(null, out.slice(j, j + 4096));
    }
    return s;
}

function decode64(text) {
    return utf8ToString(base64ToBytes(text));
}
