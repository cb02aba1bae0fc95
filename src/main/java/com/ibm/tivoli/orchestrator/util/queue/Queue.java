package com.ibm.tivoli.orchestrator.util.queue;

import java.util.NoSuchElementException;

/**
 * Specifies the interface for a <tt>Queue</tt> object.  A <tt>Queue</tt> object 
 * represents a container of objects that operates on a first-in-first-out 
 * (FIFO) basis.
 */
public interface Queue extends Cloneable {

  /**
   * FIFO order is the whole contract. The first object passed to enQueue is the first returned by
   * peek and deQueue, and both throw NoSuchElementException on an empty queue.
   */
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" +
    "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";
     
  
  /**
   * Returns the top object, in FIFO order, on this queue without removing the 
   * object from the queue.
   * 
   * @return The top object, in FIFO order, on this queue.
   * @throws NoSuchElementException <code>peek</code> is called when the 
   * <code>Queue</code> object has not elements left.
   */
  public Object peek() throws NoSuchElementException; 

  /**
   * Adds an object to the queue.
   * 
   * @param obj The object to add to the <code>Queue</code>.
   */
  public void enQueue(Object obj);

  /**
   * Returns the top object, in FIFO order, on this queue and removes the object 
   * from the queue.
   * 
   * @return The top object, in FIFO order, on this queue.
   * @throws NoSuchElementException <code>deQueue</code> is called when the 
   * <code>Queue</code> object has not elements left.
   */
  public Object deQueue() throws NoSuchElementException;
  
  /**
   * Returns the number of elements in the queue.
   * @return The number of element in the queue.
   */
  public int size();
  
  /**
   * Returns a new <code>Queue</code> object that contains a copy of all the 
   *  elements in the original queue object.
   * @return A <code>Queue</code> object that is a clone of the original queue.
   */
  public Object clone();
  
  /**
   * Removes all of the elements from the queue.
   */
  public void clear();
} // Queue
