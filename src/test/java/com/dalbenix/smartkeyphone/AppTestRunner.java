package com.dalbenix.smartkeyphone;

import com.dalbenix.smartkeyphone.jni.ImageBlur;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app's own native library: Robolectric turns the native methods and the
 * System.loadLibrary calls of the classes it instruments into no-ops, so jni.ImageBlur is left
 * as it is and loads JNI_ImageBlur from java.library.path.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotInstrumentClass(ImageBlur.class.getName())
                .build();
    }
}
