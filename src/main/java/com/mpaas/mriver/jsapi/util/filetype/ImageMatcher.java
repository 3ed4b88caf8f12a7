/*
 * Recognises image formats by fixed byte signatures at the start of a header. The constructor
 * registers one FileType per format, each with an anonymous byte test. BaseMatcher.matcher walks
 * them in registration order and returns the first hit, so order decides between overlapping
 * signatures. A single instance is created lazily through the holder class.
 */
package com.mpaas.mriver.jsapi.util.filetype;

public class ImageMatcher extends BaseMatcher {

    public static ImageMatcher newInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ImageMatcher() {
        fileTypes.add(new FileType("image/jpeg", "jpg", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                // Each test first checks that the array is long enough for the highest index it
                // reads, so short or null headers return false instead of throwing; here the
                // length must exceed 2 for indexes 0 to 2.
                return header != null && header.length > 2
                        && header[0] == (byte) 0xFF
                        && header[1] == (byte) 0xD8
                        && header[2] == (byte) 0xFF;
            }
        }));

        fileTypes.add(new FileType("image/jp2", "jp2", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                // Compares all 13 bytes at indexes 0 to 12, hence the length above 12.
                return header != null && header.length > 12
                        && header[0] == 0x00
                        && header[1] == 0x00
                        && header[2] == 0x00
                        && header[3] == 0x0C
                        && header[4] == 0x6A
                        && header[5] == 0x50
                        && header[6] == 0x20
                        && header[7] == 0x20
                        && header[8] == 0x0D
                        && header[9] == 0x0A
                        && header[10] == (byte) 0x87
                        && header[11] == 0x0A
                        && header[12] == 0x00;
            }
        }));

        fileTypes.add(new FileType("image/png", "png", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                // Only the first byte and the three letters after it are compared, so a four-byte
                // header is enough.
                return header != null && header.length > 3
                        && header[0] == (byte) 0x89
                        && header[1] == 'P'
                        && header[2] == 'N'
                        && header[3] == 'G';
            }
        }));

        fileTypes.add(new FileType("image/gif", "gif", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                // Three letters at the start decide, and nothing after them is checked.
                return header != null && header.length > 2
                        && header[0] == 'G'
                        && header[1] == 'I'
                        && header[2] == 'F';
            }
        }));

        fileTypes.add(new FileType("image/webp", "webp", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                // Bytes 0 to 7 are not compared, only the four letters at indexes 8 to 11, so the
                // header must hold at least 12 bytes.
                return header != null && header.length > 11
                        && header[8] == 'W'
                        && header[9] == 'E'
                        && header[10] == 'B'
                        && header[11] == 'P';
            }
        }));

        fileTypes.add(new FileType("image/x-canon-cr2", "cr2", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                // Registered before the TIFF entry, whose first four bytes it shares; the TIFF
                // test also rejects CR2 headers itself, so the result does not rest on this order
                // alone.
                return isCr2Format(header);
            }
        }));

        fileTypes.add(new FileType("image/tiff", "tif", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                // Accepts either of two four-byte prefixes, one starting 0x49 0x49 and one
                // starting 0x4D 0x4D, and requires a length above 10 so that bytes 8 to 10 exist
                // for the CR2 check.
                if (header != null
                        && header.length > 10) {
                    // 前缀
                    final boolean littleEndian = header[0] == 0x49
                            && header[1] == 0x49
                            && header[2] == 0x2A
                            && header[3] == 0x00;
                    final boolean bigEndian = header[0] == 0x4D
                            && header[1] == 0x4D
                            && header[2] == 0x00
                            && header[3] == 0x2A;
                    if (littleEndian || bigEndian) {
                        // CR2 也有头, 不应识别为 TIFF
                        return !isCr2Format(header);
                    }
                }
                return false;
            }
        }));

        fileTypes.add(new FileType("image/bmp", "bmp", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                return header != null && header.length > 1
                        && header[0] == 0x42
                        && header[1] == 0x4D;
            }
        }));

        // Shares its first two bytes with the little-endian TIFF prefix but needs 0xBC as the
        // third byte where TIFF needs 0x2A, so the two never both match.
        fileTypes.add(new FileType("image/vnd.ms-photo", "jxr", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                return header != null && header.length > 2
                        && header[0] == 0x49
                        && header[1] == 0x49
                        && header[2] == (byte) 0xBC;
            }
        }));

        fileTypes.add(new FileType("image/vnd.adobe.photoshop", "psd", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                return header != null && header.length > 3
                        && header[0] == 0x38
                        && header[1] == 0x42
                        && header[2] == 0x50
                        && header[3] == 0x53;
            }
        }));

        fileTypes.add(new FileType("image/vnd.microsoft.icon", "ico", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                return header != null && header.length > 3
                        && header[0] == 0x00
                        && header[1] == 0x00
                        && header[2] == 0x01
                        && header[3] == 0x00;
            }
        }));

        fileTypes.add(new FileType("image/vnd.dwg", "dwg", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                return header != null && header.length > 3
                        && header[0] == 0x41
                        && header[1] == 0x43
                        && header[2] == 0x31
                        && header[3] == 0x30;
            }
        }));

        fileTypes.add(new FileType("image/x-exr", "exr", new FileType.IFileTypeMatcher() {
            @Override
            public boolean matcher(byte[] header) {
                return header != null && header.length > 3
                        && header[0] == 0x76
                        && header[1] == 0x2F
                        && header[2] == 0x31
                        && header[3] == 0x01;
            }
        }));
    }

    /**
     * Holder class: INSTANCE is built the first time newInstance reads it, and JVM class
     * initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static final ImageMatcher INSTANCE = new ImageMatcher();
    }

    /**
     * CR2 有头, 排除匹配
     */
    private static boolean isCr2Format(byte[] header) {
        // True only when one of the two TIFF prefixes is present and bytes 8 to 10 equal 0x43,
        // 0x52, 0x02. For example, a header starting 0x49 0x49 0x2A 0x00 with those three bytes at
        // index 8 is CR2, while the same prefix with other bytes there falls through to the TIFF
        // entry.
        if (header != null && header.length > 10) {
            final boolean littleEndian = header[0] == 0x49
                    && header[1] == 0x49
                    && header[2] == 0x2A
                    && header[3] == 0x00;
            final boolean bigEndian = header[0] == 0x4D
                    && header[1] == 0x4D
                    && header[2] == 0x00
                    && header[3] == 0x2A;
            final boolean isCr2 = header[8] == 0x43
                    && header[9] == 0x52
                    && header[10] == 0x02;
            if ((littleEndian || bigEndian) && isCr2) {
                return true;
            }
        }
        return false;
    }
}
