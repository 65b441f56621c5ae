/*
 * Records bike frames (frame and wheel positions, three angles and a lean) into a reusable list
 * and writes a recording out as XML. addValue fills slots in order through the currentPos cursor.
 * resetValues rewinds the cursor but keeps the stored BikePosition objects, so the next run
 * overwrites them in place. Only the first currentPos entries count as the recording.
 */
package com.sytera.mentalmouseok.recorder;

import android.util.Xml;

import com.badlogic.gdx.math.Vector2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class BikeRecorder {
	
	private ArrayList<BikePosition> positions;
	/**
	 * Frame count of the current recording and the index addValue writes next; after a reset it
	 * can be smaller than positions.size().
	 */
	private int currentPos;
	
	public BikeRecorder(){
		this.positions = new ArrayList<BikePosition>(0);
		this.currentPos = 0;
	}
	
	public void resetValues(){
		this.currentPos = 0;
	}

	public void addValue(Vector2 frame, Vector2 fWheel,
			Vector2 bWheel, float frameAng, float fWheelAng, float bWheelAng, float lean) {
		// A new BikePosition is allocated only when the cursor reaches the end of the list.
		// Otherwise the existing slot is overwritten: after 100 frames and a reset, the next 40
		// calls reuse slots 0 to 39 and the list still holds 100 entries.
		if ( currentPos >= positions.size() ){
			BikePosition pos = new BikePosition(frame, fWheel, bWheel, frameAng, fWheelAng, bWheelAng, lean);
			positions.add(pos);
			currentPos++;
		}else{
			positions.get(currentPos).setValues(frame, fWheel, bWheel, frameAng, fWheelAng, bWheelAng, lean);
			currentPos++;
		}
		
	}
	
	/**
	 * Any exception from serializing is printed and then rethrown unchanged to the caller.
	 */
	public void saveToFile(int levelID, FileOutputStream fileos, int cPos, ArrayList<BikePosition> points) throws IllegalArgumentException, IllegalStateException, IOException{
		try{
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fileos, "UTF-8");
			serializer.startDocument(null, true);
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, "recording");
			
			// Stops at the smaller of the list size and cPos, so a stale tail left after a reset
			// is not written.
			for ( int i = 0; i < points.size() && i < cPos; i ++ ){
				
				BikePosition pos = points.get(i);
				
				serializer.startTag(null, "record");
				
				// Numbers are cut to a fixed character count, not rounded: 12.345678 becomes
				// "12.34" and -3.14159 becomes "-3.14"; angles keep 6 or 7 characters.
				String xPos = plain(pos.getFrame().x);
				xPos = xPos.substring(0, (xPos.length() < 5 ? xPos.length() : 5 ));
				String yPos = plain(pos.getFrame().y);
				yPos = yPos.substring(0, (yPos.length() < 5 ? yPos.length() : 5 ));
				
				String frameAng = plain(pos.getFrameAng());
				frameAng = frameAng.substring(0, (frameAng.length() < 6 ? frameAng.length() : 6 ));
				String bAng = plain(pos.getbWheelAng());
				bAng = bAng.substring(0, (bAng.length() < 7 ? bAng.length() : 7 ));
				String fAng = plain(pos.getfWheelAng());
				fAng = fAng.substring(0, (fAng.length() < 7 ? fAng.length() : 7 ));
				
				String bwx = plain(pos.getbWheel().x);
				bwx = bwx.substring(0, (bwx.length() < 5 ? bwx.length() : 5));
				String bwy = plain(pos.getbWheel().y);
				bwy = bwy.substring(0, (bwy.length() < 5 ? bwy.length() : 5));
				String fwx = plain(pos.getfWheel().x);
				fwx = fwx.substring(0, (fwx.length() < 5 ? fwx.length() : 5));
				String fwy = plain(pos.getfWheel().y);
				fwy = fwy.substring(0, (fwy.length() < 5 ? fwy.length() : 5));
				
				serializer.attribute(null, "x", xPos);
				serializer.attribute(null, "y", yPos);
				serializer.attribute(null, "r", frameAng );
				// Lean is rounded instead of cut: 0.26 is written as "0.3" and 2.0 as "2.0".
				serializer.attribute(null, "l", roundOneDecimals(pos.getlean()) + "" );
				serializer.attribute(null, "a", fAng);
				serializer.attribute(null, "b", bAng);	
				serializer.attribute(null, "c", fwx );
				serializer.attribute(null, "d", fwy );
				serializer.attribute(null, "e", bwx );
				serializer.attribute(null, "f", bwy );
				
				
				serializer.endTag(null, "record");
			}
			
			serializer.endTag(null, "recording");
			
			serializer.endDocument();
			serializer.flush();
			fileos.close();
		}catch (Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	// Float.toString writes values near zero as 1.0E-5, which the cuts above would break
	private String plain(float f) {
		String s = f + "";
		// Only exponent forms go through BigDecimal; 1.0E-5 becomes "0.000010", which the
		// 5-character cut turns into "0.000".
		return s.indexOf('E') < 0 ? s : new BigDecimal(s).toPlainString();
	}

	private double roundOneDecimals(double d) {
		// fixed symbols so the formatted value parses back regardless of locale
		DecimalFormat oneDForm = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(oneDForm.format(d));
	}

	/**
	 * Fills a new list with clone() of each of the first currentPos entries, so callers never hold
	 * the list that addValue keeps rewriting.
	 */
	public ArrayList<BikePosition> getPositions() {
		ArrayList<BikePosition> ret = new ArrayList<BikePosition>(0);
		for ( int i = 0; i < positions.size() && i < currentPos; i ++ ){
			ret.add(positions.get(i).clone());
		}
		return ret;
	}

	public int getCurrentFrame() {
		return currentPos;
	}
	
}
