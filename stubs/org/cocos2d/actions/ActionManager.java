// Stand-in for the cocos2d engine's action manager: it keeps the actions nodes run; none animates.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.Node;

public class ActionManager {
	private static final ActionManager shared = new ActionManager();
	private final HashMap<Node, ArrayList<Action>> actions = new HashMap<Node, ArrayList<Action>>();

	public static ActionManager sharedManager() {
		return shared;
	}

	/**
	 * Only files the action. cocos2d's manager also starts it on the target.
	 */
	public void addAction(Action action, Node target) {
		if (!actions.containsKey(target))
			actions.put(target, new ArrayList<Action>());
		actions.get(target).add(action);
	}

	public void removeAllActionsFromTarget(Node target) {
		actions.remove(target);
	}

	public void removeAllActions() {
		actions.clear();
	}
}
