// Stand-in for com.alipay.mobile.file.IFileProvider (mPaaS file SDK): where the app keeps its files.
package com.alipay.mobile.file;

import java.io.File;

public interface IFileProvider {
    File getRootFile();
}
