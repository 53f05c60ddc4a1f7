// Stand-in for the host app's image reader back listener.
package com.tencent.mtt.external.reader.image;

public interface ImageReaderBackListener {
    boolean handleBack();
}
