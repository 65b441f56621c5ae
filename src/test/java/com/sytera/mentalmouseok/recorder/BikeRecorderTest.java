/*
 * Robolectric tests of BikeRecorder. One test checks that recorded poses are copies of the
 * caller's vectors, and that positions returned before resetValues keep their values. The other
 * checks the XML written by saveToFile. Between calls the test changes the shared frame and wheel
 * vectors, as the physics engine reuses the same objects every frame.
 */
package com.sytera.mentalmouseok.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BikeRecorderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Vector2 frame = new Vector2(1, 2);
	private final Vector2 fWheel = new Vector2(3, 4);
	private final Vector2 bWheel = new Vector2(5, 6);

	@Test
	public void recordsItsOwnCopiesAndOverwritesAfterReset() {
		BikeRecorder recorder = new BikeRecorder();
		recorder.addValue(frame, fWheel, bWheel, 0.1f, 0.2f, 0.3f, 0.4f);
		// Changing frame after the first addValue must not change the first record, because
		// BikePosition copies the vector.
		frame.set(7, 8);
		recorder.addValue(frame, fWheel, bWheel, 1.1f, 1.2f, 1.3f, 1.4f);
		ArrayList<BikePosition> first = recorder.getPositions();
		assertEquals(new Vector2(1, 2), first.get(0).getFrame());
		assertEquals(new Vector2(7, 8), first.get(1).getFrame());

		recorder.resetValues();
		frame.set(9, 9);
		recorder.addValue(frame, fWheel, bWheel, 2.1f, 2.2f, 2.3f, 2.4f);
		assertEquals(1, recorder.getCurrentFrame());
		ArrayList<BikePosition> again = recorder.getPositions();
		assertEquals(1, again.size());
		assertEquals(new Vector2(9, 9), again.get(0).getFrame());
		assertEquals(2.4f, again.get(0).getlean(), 0);
		// A list returned before resetValues must keep its entries, even though the frame count
		// restarts and new poses are recorded.
		assertEquals(new Vector2(1, 2), first.get(0).getFrame());
		assertEquals(0.4f, first.get(0).getlean(), 0);
	}

	@Test
	public void savesOneCutRecordPerFrameUpToTheCount() throws Exception {
		BikeRecorder recorder = new BikeRecorder();
		frame.set(12.345678f, -3.14159f);
		fWheel.set(123.456f, 0.5f);
		bWheel.set(-0.001234f, 98765.4f);
		recorder.addValue(frame, fWheel, bWheel, 0.123456789f, -1.2345678f, 2.3456789f, 0.46f);
		recorder.addValue(frame, fWheel, bWheel, 0, 0, 0, 0);
		File file = folder.newFile();
		// Two positions are recorded but a count of 1 is asked for, so only one record element may
		// appear.
		recorder.saveToFile(1, new FileOutputStream(file), 1, recorder.getPositions());
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertEquals(1, xml.split("<record ").length - 1);
		assertTrue(xml, xml.contains("<recording>"));
		// The expected text fixes the form of each attribute. x becomes 12.34 from 12.345678,
		// where rounding would give 12.35. e keeps -0.00 and its sign from -0.001234. f becomes
		// 98765 from 98765.4.
		assertTrue(xml, xml.contains("<record x=\"12.34\" y=\"-3.14\" r=\"0.1234\" l=\"0.5\" a=\"-1.2345\" b=\"2.34567\""
				+ " c=\"123.4\" d=\"0.5\" e=\"-0.00\" f=\"98765\" />"));

		frame.set(0.00001f, 0.0002f);
		recorder.resetValues();
		recorder.addValue(frame, fWheel, bWheel, 0.0005f, 0, 0, 0);
		// A new FileOutputStream truncates the file, so this save replaces the first one.
		recorder.saveToFile(1, new FileOutputStream(file), 1, recorder.getPositions());
		xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Tiny values must be written in plain decimal, 0.00001 as 0.000 and 0.0005 as 0.0005, and
		// not in exponent form as Float.toString would give.
		assertTrue(xml, xml.contains("<record x=\"0.000\" y=\"0.000\" r=\"0.0005\" "));
	}

}
