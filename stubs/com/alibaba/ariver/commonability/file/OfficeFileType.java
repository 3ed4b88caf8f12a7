// Stand-in for com.alibaba.ariver.commonability.file.OfficeFileType (mini-program file ability): document
// types by file extension (case ignored).
package com.alibaba.ariver.commonability.file;

public final class OfficeFileType {
    private OfficeFileType() {
    }

    static boolean is(String type, String ext) {
        return type != null && type.equalsIgnoreCase(ext);
    }

    public static final class Pdf {
        public static boolean checkType(String type) {
            return is(type, "pdf");
        }
    }

    public static final class Doc {
        public static boolean checkType(String type) {
            return is(type, "doc");
        }
    }

    public static final class Docx {
        public static boolean checkType(String type) {
            return is(type, "docx");
        }
    }

    public static final class Xls {
        public static boolean checkType(String type) {
            return is(type, "xls");
        }
    }

    public static final class Xlsx {
        public static boolean checkType(String type) {
            return is(type, "xlsx");
        }
    }

    public static final class PPt {
        public static boolean checkType(String type) {
            return is(type, "ppt");
        }
    }

    public static final class PPtx {
        public static boolean checkType(String type) {
            return is(type, "pptx");
        }
    }
}
