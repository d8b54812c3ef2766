/*
 * Checks that the resource table, looked up by name and type, gives each R field its own int
 * value, for every nested R class except styleable.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every resource that res defines has the id R.java gives it (public.xml pins them). */
public class RIdsTest extends AppTest {

	@Test
	public void packedIdsMatchR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int resolved = 0;
		for (Class<?> type : R.class.getClasses()) {
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				int packed = res.getIdentifier(field.getName(), type.getSimpleName(),
						"com.welderen.hscollege");
				// getIdentifier gives 0 for a name it cannot find, so such fields are skipped. The
				// count check below stops a run that resolves nothing from passing.
				if (packed != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null),
							packed);
					resolved++;
				}
			}
		}
		assertTrue("too few resources resolved: " + resolved, resolved > 300);
	}
}
