/*
 * Static helpers that let nodes implementing FocusEventNode learn the state of the focus targets
 * below them. dispatchFocusCallbacks starts at a focus target and climbs its modifier chain. It
 * then climbs each ancestor layout's chain from tail to head. For every FocusEventNode it meets,
 * directly or as a delegate, it calls onFocusEvent with the result of findActiveFocusNode run from
 * that node. findActiveFocusNode checks the node itself, then searches depth first through its
 * chain and child layouts for a FocusTargetNode whose state is Active, ActiveParent or Captured.
 * Both walks test kind-set bit masks before visiting a node, expand DelegatingNodes into their
 * matching delegates, and use a local vector with pop as a stack.
 */
package app.focus;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.focus.FocusStateImpl;
import androidx.compose.ui.focus.FocusTargetNode;
import androidx.compose.ui.node.DelegatableNodeKt;
import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.NodeChain;

/**
 * Utility functions for focus management.
 */
public abstract class FocusUtils {

    /**
     * Looks at the given node and then its descendants for the first focus target that is
     * active, has an active child or is captured.
     *
     * @param focusEventNode The node to start searching from.
     * @return The state of the first such focus target, or Inactive if none is found.
     */
    public static final FocusState findActiveFocusNode(FocusEventNode focusEventNode) {
        // Kind-set bit for focus targets; every mask test in this method uses it, so nodes and
        // chains without this bit are passed over without inspection.
        int type = 1024 /* NodeKind FocusTarget */;
        Modifier.Node node = focusEventNode.getNode();
        // Created lazily, and only once some delegating node has two or more matching delegates;
        // pop treats a null stack as empty.
        MutableVector stack = null;
        // First phase: the start node and, when it delegates, its delegates; its own chain below
        // it and its child layouts are left to the second phase.
        while (node != null) {
            if (node instanceof FocusTargetNode) {
                FocusStateImpl state = ((FocusTargetNode) node).getFocusState();
                // Any other state, such as Inactive, does not end the search; control falls
                // through to the next stacked node.
                switch (state) {
                    case Active:
                    case ActiveParent:
                    case Captured:
                        return state;
                    default:
                        break;
                }
            } else if ((node.getKindSet$ui_release() & type) != 0 && node instanceof DelegatingNode) {
                // Delegates form a linked list through getChild; each one carrying the target bit
                // counts as a match.
                Modifier.Node delegate = ((DelegatingNode) node).getDelegate$ui_release();
                int count = 0;
                for (; delegate != null; delegate = delegate.getChild$ui_release()) {
                    if ((delegate.getKindSet$ui_release() & type) != 0) {
                        // Example: delegates A (match), B (no match), C (match). A becomes node;
                        // at C the count is 2, so A is pushed, node is cleared and C is pushed,
                        // and popping then visits C before A.
                        if (++count == 1) {
                            node = delegate;
                        } else {
                            if (stack == null) {
                                stack = new MutableVector(new Modifier.Node[16], 0);
                            }
                            if (node != null) {
                                stack.add(node);
                                node = null;
                            }
                            stack.add(delegate);
                        }
                    }
                }
                // a single matching delegate is visited next without using the stack
                if (count == 1) {
                    continue;
                }
            }
            // Zero matches also lands here, so the delegating node is dropped and the next stacked
            // node is taken, or null when none remain, which ends this phase.
            node = pop(stack);
        }
        // Reached only when the start node and its delegates gave no match; an unattached start
        // node then throws before any descendant is read.
        if (!focusEventNode.getNode().isAttached()) {
            throw new IllegalStateException("visitChildren called on an unattached node");
        }
        // LIFO work list of chain nodes still to be searched; taking from the end makes the walk
        // depth first.
        MutableVector branches = new MutableVector(new Modifier.Node[16], 0);
        Modifier.Node child = focusEventNode.getNode().getChild$ui_release();
        // With no node after the start node in its own chain, the search continues at the heads of
        // its layout's child layouts.
        if (child == null) {
            addLayoutNodeChildren(branches, focusEventNode.getNode());
        } else {
            branches.add(child);
        }
        while (branches.isNotEmpty()) {
            Modifier.Node branch = (Modifier.Node) branches.removeAt(branches.getSize() - 1);
            // A branch with none of the target bits in its aggregate child kind set is not
            // inspected itself; it is handed to addLayoutNodeChildren instead.
            if ((branch.getAggregateChildKindSet$ui_release() & type) == 0) {
                addLayoutNodeChildren(branches, branch);
                continue;
            }
            // Moves down the chain to the first node whose own kind set has the target bit.
            for (; branch != null; branch = branch.getChild$ui_release()) {
                if ((branch.getKindSet$ui_release() & type) != 0) {
                    MutableVector delegates = null;
                    // Same delegate expansion as the first phase, with a fresh lazily created
                    // stack for each expanded node.
                    while (branch != null) {
                        if (branch instanceof FocusTargetNode) {
                            FocusStateImpl state = ((FocusTargetNode) branch).getFocusState();
                            switch (state) {
                                case Active:
                                case ActiveParent:
                                case Captured:
                                    return state;
                                default:
                                    break;
                            }
                        } else if ((branch.getKindSet$ui_release() & type) != 0 && branch instanceof DelegatingNode) {
                            Modifier.Node delegate = ((DelegatingNode) branch).getDelegate$ui_release();
                            int count = 0;
                            for (; delegate != null; delegate = delegate.getChild$ui_release()) {
                                if ((delegate.getKindSet$ui_release() & type) != 0) {
                                    if (++count == 1) {
                                        branch = delegate;
                                    } else {
                                        if (delegates == null) {
                                            delegates = new MutableVector(new Modifier.Node[16], 0);
                                        }
                                        if (branch != null) {
                                            delegates.add(branch);
                                            branch = null;
                                        }
                                        delegates.add(delegate);
                                    }
                                }
                            }
                            if (count == 1) {
                                continue;
                            }
                        }
                        // Returns null once this node and all stacked delegates are done, which
                        // ends the while loop and reaches the break below.
                        branch = pop(delegates);
                    }
                    // Only the first node in a chain with matching kind set bits is expanded. The
                    // rest of that chain is not walked.
                    break;
                }
            }
        }
        // Both phases ran out without an Active, ActiveParent or Captured target, which includes a
        // subtree with no focus target at all.
        return FocusStateImpl.Inactive;
    }

    public static final void refreshFocusOwner(FocusEventNode node) {

        DelegatableNodeKt.requireOwner(node).getFocusOwner().scheduleInvalidation(node);
    }

    public static final void dispatchFocusCallbacks(FocusTargetNode node) {
        int eventType = 4096 /* NodeKind FocusEvent */;
        int targetType = 1024 /* NodeKind FocusTarget */;
        Modifier.Node self = node.getNode();
        // Combined mask 4096 | 1024 = 5120, so the walk halts at nodes that are focus events,
        // focus targets or both.
        int type = eventType | targetType;
        // The start node must be attached before any chain is read.
        if (!node.getNode().isAttached()) {
            throw new IllegalStateException("visitAncestors called on an unattached node");
        }
        // The walk begins at the target node itself, not above it, so the self check below is what
        // keeps it from returning at once.
        Modifier.Node current = node.getNode();
        LayoutNode parent = DelegatableNodeKt.requireLayoutNode(node);
        while (parent != null) {
            // A layout whose head's aggregate child kind set has neither bit is skipped without
            // walking its chain.
            if ((parent.getNodes$ui_release().getHead$ui_release().getAggregateChildKindSet$ui_release() & type) != 0) {
                // getParent moves toward the head, so nodes are visited from the current position
                // upward.
                for (; current != null; current = current.getParent$ui_release()) {
                    if ((current.getKindSet$ui_release() & type) != 0) {
                        // stop at the next focus target above this one
                        if (current != self && (current.getKindSet$ui_release() & targetType) != 0) {
                            // Returning here ends the whole dispatch, so event nodes above that
                            // other target, including those in ancestor layouts, receive no
                            // callback.
                            return;
                        }
                        // Past the return, a node with the target bit can only be self; it gets a
                        // callback only if it also carries the event bit.
                        if ((current.getKindSet$ui_release() & eventType) != 0) {
                            Modifier.Node visiting = current;
                            MutableVector delegates = null;
                            while (visiting != null) {
                                // Only nodes implementing this interface are called; other
                                // event-kind DelegatingNodes are expanded into their delegates,
                                // and any other node is dropped.
                                if (visiting instanceof FocusEventNode) {
                                    FocusEventNode eventNode = (FocusEventNode) visiting;
                                    // Each event node is given the state found by a fresh search
                                    // from that node downward.
                                    eventNode.onFocusEvent(findActiveFocusNode(eventNode));
                                } else if ((visiting.getKindSet$ui_release() & eventType) != 0 && visiting instanceof DelegatingNode) {
                                    Modifier.Node delegate = ((DelegatingNode) visiting).getDelegate$ui_release();
                                    int count = 0;
                                    for (; delegate != null; delegate = delegate.getChild$ui_release()) {
                                        if ((delegate.getKindSet$ui_release() & eventType) != 0) {
                                            if (++count == 1) {
                                                visiting = delegate;
                                            } else {
                                                if (delegates == null) {
                                                    delegates = new MutableVector(new Modifier.Node[16], 0);
                                                }
                                                if (visiting != null) {
                                                    delegates.add(visiting);
                                                    visiting = null;
                                                }
                                                delegates.add(delegate);
                                            }
                                        }
                                    }
                                    // A single matching delegate replaces visiting and is examined
                                    // directly; otherwise the stack, possibly empty or null,
                                    // supplies the next node.
                                    if (count == 1) {
                                        continue;
                                    }
                                }
                                visiting = pop(delegates);
                            }
                        }
                    }
                }
            }
            // After each layout node, current restarts at the tail of the next one. When the parent
            // or its chain is null, current is cleared and the walk ends.
            parent = parent.getParent$ui_release();
            if (parent != null) {
                NodeChain nodes = parent.getNodes$ui_release();
                if (nodes != null) {
                    current = nodes.getTail$ui_release();
                    continue;
                }
            }
            current = null;
        }
    }

    /** DelegatableNode.kt's private pop(): the last node of the stack, or null when it is empty. */
    private static Modifier.Node pop(MutableVector stack) {
        // The null check covers callers whose stack was never created because no node had two
        // matching delegates.
        return stack == null || stack.isEmpty() ? null : (Modifier.Node) stack.removeAt(stack.getSize() - 1);
    }

    /** DelegatableNode.kt's private addLayoutNodeChildren(): the head node of each child layout, last child first. */
    private static void addLayoutNodeChildren(MutableVector stack, Modifier.Node node) {
        // requireLayoutNode resolves the layout that holds this node; its children list supplies
        // the heads.
        MutableVector children = DelegatableNodeKt.requireLayoutNode(node).get_children$ui_release();
        // Pushing from the last index down means the first child is popped first, so children are
        // searched in list order.
        for (int i = children.getSize() - 1; i >= 0; i--) {
            stack.add(((LayoutNode) children.get(i)).getNodes$ui_release().getHead$ui_release());
        }
    }
}
