// Stand-in for Luban 1.x OnCompressListener: told when a compression starts, and its result or failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
