package com.htgames.zombieslegend;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the J2ME layer (javax.microedition.*) loaded inside its sandbox as
 * app code is: Robolectric leaves every javax class to the outer class loader, where Canvas would
 * extend another android.view.View than the app's.
 */
public class J2meTestRunner extends RobolectricTestRunner {
	public J2meTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.matches("javax\\.microedition\\.(lcdui|midlet|rms)\\..*") || super.shouldAcquire(name);
			}
		};
	}
}
