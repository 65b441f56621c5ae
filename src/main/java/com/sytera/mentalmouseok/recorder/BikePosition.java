/*
 * Holds one frame's bike pose: three positions and four float values. The constructor and
 * setValues copy the given vectors into the object's own Vector2 instances, so one object can be
 * refilled with setValues. The getters return those instances themselves, so a caller who changes
 * a returned vector changes the stored pose.
 */
package com.sytera.mentalmouseok.recorder;

import com.badlogic.gdx.math.Vector2;

/**
 * The bike's pose in one frame. It keeps its own copies of the vectors, since the physics engine
 * hands the same Vector2 objects every frame.
 */
public class BikePosition {

	private Vector2 frame = new Vector2();
	private Vector2 fWheel = new Vector2();
	private Vector2 bWheel = new Vector2();
	private float frameAng;
	private float fWheelAng;
	private float bWheelAng;
	private float lean;

	public BikePosition(Vector2 frame, Vector2 fWheel, Vector2 bWheel, float frameAng, float fWheelAng, float bWheelAng, float lean) {
		setValues(frame, fWheel, bWheel, frameAng, fWheelAng, bWheelAng, lean);
	}

	public void setValues(Vector2 frame, Vector2 fWheel, Vector2 bWheel, float frameAng, float fWheelAng, float bWheelAng, float lean) {
		this.frame.set(frame);
		this.fWheel.set(fWheel);
		this.bWheel.set(bWheel);
		this.frameAng = frameAng;
		this.fWheelAng = fWheelAng;
		this.bWheelAng = bWheelAng;
		this.lean = lean;
	}

	public Vector2 getFrame() {
		return frame;
	}

	public Vector2 getfWheel() {
		return fWheel;
	}

	public Vector2 getbWheel() {
		return bWheel;
	}

	public float getFrameAng() {
		return frameAng;
	}

	public float getfWheelAng() {
		return fWheelAng;
	}

	public float getbWheelAng() {
		return bWheelAng;
	}

	public float getlean() {
		return lean;
	}

	@Override
	public BikePosition clone() {
		// The constructor copies these fields into new vectors, so the clone shares no Vector2
		// with this object.
		return new BikePosition(frame, fWheel, bWheel, frameAng, fWheelAng, bWheelAng, lean);
	}

}
