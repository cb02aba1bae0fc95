package com.ibm.tivoli.orchestrator.util.queue;

/**
 * Represents a node in a double linked list.  The queue is implemented as a 
 * double linked list of these nodes.  The class is implemented with all public
 * members for maximum speed.
 */
public class QueueNodes {
  /**
   * These fields are public, so every caller that relinks nodes must keep prev and next consistent
   * with each other.
   */
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" +
    "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";
     

  /** The element associates with the node. */
  public Object elem;
  /** The previous <code>QueueNodes</code> object in the list. */
  public QueueNodes prev;
  /** The next <code>QueueNodes</code> object in the list. */
  public QueueNodes next;

  /**
   * Constructs a new <code>QueueNodes</code> object and sets the previous and 
   * next attributes to <code>null</code>
   * @param content The element associated with this node.
   */
  public QueueNodes(Object content) {
    elem = content;
    prev = null;
    next = null;
  } // QueueNodes

  /**
   * Constructs a new <code>QueueNodes</code> object and sets the previous and 
   * next attributes with the input values.
   * @param content The element associated with the node.
   * @param p the node whose next link points to <code>this</code>.
   * @param n the node whose previous link points to <code>this</code>.
   */
  public QueueNodes(Object content, QueueNodes p, QueueNodes n) {
    elem = content;
    prev = p;
    next = n;
  } // QueueNodes

  /**
   * Removes the current node from the list.
   **/
  public void remove() {
    // Both neighbours are dereferenced without a null check. Calling remove on an end node, whose
    // prev or next is null, throws NullPointerException.
    next.prev = prev;
    prev.next = next;
    next = null;
    prev = null;
  } // remove

  /** 
   * Insert's node between prevNode and nextNode.
   * Assumes prior to the call that node is not part of any list.
   * @param prevnode The node who the previous link pionts to self.
   * @param nextnode The node whose next link pionts to self.
   **/
  public void insert(QueueNodes prevnode, QueueNodes nextnode) {
    // This links this node between the two given nodes, and both must be non-null. The node's own
    // earlier links are overwritten without being unlinked from any list.
    nextnode.prev = this;
    prevnode.next = this;
    this.prev = prevnode;
    this.next = nextnode;
  } // insert
}
