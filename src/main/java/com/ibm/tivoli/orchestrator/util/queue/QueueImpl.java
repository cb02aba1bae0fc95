package com.ibm.tivoli.orchestrator.util.queue;

import java.util.NoSuchElementException;

/**
 * Defines a <tt>Queue</tt> object that represents a container of objects that 
 * operates on a first-in-first-out (FIFO) basis.
 */
public class QueueImpl implements Queue {
  /**
   * New elements are linked in at head_node and removed from tail_node, so tail_node always holds
   * the oldest element. The links run next from head toward tail and prev from tail toward head.
   */
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" +
    "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";
     
  /** The number of elements in the queue. */
  protected int num_elem = 0;
  /** The last queue node. */
  protected QueueNodes tail_node;
  /** The first queue node. */
  protected QueueNodes head_node = null;

  /**
   * Instatiates new <code>Queue</code> object.
   */
  public QueueImpl() {
    tail_node = null;
  }

  /**
   * Returns the top object, in FIFO order, on this queue without removing the 
   * object from the queue.
   * 
   * @return the top object, in FIFO order, on this queue.
   * @throws NoSuchElementException <code>peek</code> is called when the 
   * <code>Queue</code> object has not elements left.
   */
  public synchronized Object peek() throws NoSuchElementException {
    // The oldest element sits at the tail, so peek reads tail_node rather than head_node. Both are
    // null together only when the queue is empty.
    if (tail_node == null) {
      throw new NoSuchElementException();
    }
    return tail_node.elem;
  }

  /**
   * Adds an object to the queue.
   * 
   * @param elem The object to add to the <code>Queue</code>.
   */
  public synchronized void enQueue(Object elem) {
    // An empty queue gets a single node that is both head and tail. Otherwise the new node goes in
    // front of the current head.
    if (head_node == null) {
      head_node = tail_node = new QueueNodes(elem);
    } else {
      QueueNodes temp = new QueueNodes(elem, null, head_node);
      head_node.prev = temp;
      head_node = temp;
    }
    num_elem++;
  }

  /**
   * Returns the top object, in FIFO order, on this queue and removes the object 
   * from the queue.
   * 
   * @return The top object, in FIFO order, on this queue.
   * @throws NoSuchElementException <code>deQueue</code> is called when the 
   * <code>Queue</code> object has not elements left.
   */
  public synchronized Object deQueue() throws NoSuchElementException {
    // Emptiness is tested on head_node here and on tail_node in peek. This is equivalent only
    // while the two stay null together.
    if (head_node == null) {
      throw new NoSuchElementException();
    }
    Object result = tail_node.elem;
    num_elem--;
    // With one node left, both ends must be cleared. Leaving head_node set would make the next
    // enQueue link onto a removed node.
    if (head_node == tail_node) {
      tail_node = null;
      head_node = null;
    } else {
      // The node before the tail, reached through prev, becomes the new tail. Its next link is cut
      // so the old tail is no longer reachable from it.
      QueueNodes newtail = tail_node.prev;
      newtail.next = null;
      tail_node = newtail;
    }
    return result;
  }

  /**
   * Returns the number of elements in the queue.
   * @return The number of element in the queue.
   */
  public synchronized int size() {
    return num_elem;
  }

  /**
   * Returns a new <code>Queue</code> object that contains a copy of all 
   * the elements in the original queue object.
   * 
   * @return A <code>Queue</code> object that is a clone of the original queue.
   */
  public synchronized Object clone() {
    // The walk runs from the oldest node along prev and enqueues each element, so the copy keeps
    // the same FIFO order. Only the element references are copied, not the objects they point to.
    QueueImpl result = new QueueImpl();
    int len = num_elem;
    QueueNodes cur_node = tail_node;
    for (int indx = 0; indx < len; indx++) {
      result.enQueue(cur_node.elem);
      cur_node = cur_node.prev;
    }
    return result;
  }

  /**
   * Removes all of the elements from the queue.
   */
  public synchronized void clear() {
    // Dropping both end references and zeroing the count empties the queue in constant time. The
    // old nodes are then left for garbage collection.
    num_elem = 0;
    head_node = null;
    tail_node = null;
  }
} // QueueImpl
