// Stand-in for the cocos2d engine (not the engine: nothing is drawn). The node tree: position,
// scale, rotation, visibility, children, actions, and the selectors that Director's frames call.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.actions.base.Action;
import org.cocos2d.types.CCRect;

public class Node {
	protected float x, y, scaleX = 1, scaleY = 1, rotation, width, height;
	protected boolean visible = true;
	private boolean running;
	private Node parent;
	private final ArrayList<Node> children = new ArrayList<Node>();
	private final LinkedHashMap<String, Timer> timers = new LinkedHashMap<String, Timer>();

	private static class Timer {
		final Method method;
		final float interval;
		float elapsed;

		Timer(Method method, float interval) {
			this.method = method;
			this.interval = interval;
		}
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	/** z is accepted but not kept: nothing is drawn. A node has one parent at a time. */
	public void addChild(Node child, int z) {
		if (child.parent != null)
			throw new IllegalStateException("child already added");
		children.add(child);
		child.parent = this;
		if (running)
			child.onEnter();
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (child.parent == this)
			child.parent = null;
		if (running)
			child.onExit();
		if (cleanup)
			child.stopAllActions();
	}

	public List<Node> getChildren() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	public void onEnter() {
		running = true;
		for (Node child : new ArrayList<Node>(children))
			child.onEnter();
	}

	/** A node that leaves the stage stops its own scheduled selectors. */
	public void onExit() {
		// Clearing drops the schedules for good; the engine only pauses them on exit and resumes
		// them in onEnter.
		running = false;
		timers.clear();
		for (Node child : new ArrayList<Node>(children))
			child.onExit();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The rectangle the node covers in its parent's space: position is its centre. */
	public CCRect getBoundingBox() {
		float w = getWidth() * scaleX, h = getHeight() * scaleY;
		return CCRect.make(x - w / 2, y - h / 2, w, h);
	}

	public Action runAction(Action action) {
		ActionManager.sharedManager().addAction(action, this);
		return action;
	}

	public void stopAllActions() {
		ActionManager.sharedManager().removeAllActionsFromTarget(this);
	}

	/** Calls the public method selector(float dt) once interval seconds have passed, again and again. */
	public void schedule(String selector, float interval) {
		try {
			timers.put(selector, new Timer(getClass().getMethod(selector, float.class), interval));
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	/** One frame of dt seconds for this node and those below it. */
	void tick(float dt) {
		for (Map.Entry<String, Timer> entry : new ArrayList<Map.Entry<String, Timer>>(timers.entrySet())) {
			Timer timer = entry.getValue();
			timer.elapsed += dt;
			if (timer.elapsed >= timer.interval && timers.get(entry.getKey()) == timer) {
				float elapsed = timer.elapsed;
				timer.elapsed = 0;
				perform(this, timer.method, elapsed);
			}
		}
		for (Node child : new ArrayList<Node>(children))
			child.tick(dt);
	}

	protected static void perform(Object target, Method method, Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new IllegalStateException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
