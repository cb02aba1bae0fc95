package com.quasavio.kanaha.resourcebroker.optimizer.searchspace;

import com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction.FitnessEvaluator;
import com.quasavio.kanaha.resourcebroker.optimizer.prune.SysLimitKey;
import com.quasavio.kanaha.resourcebroker.optimizer.search.heuristic.HeuristicSearch;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

/**
 * Depth-first traversal algorithm over a tree with pruning heuristic
 */
public final class DepthFirstTraversalBean implements Traversal {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                             + "5724-F75\n" + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
                                             + "All Rights Reserved\n"
                                             + "US Government Users Restricted Rights -Use, duplication or \n"
                                             + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    //internal debugging logging facility
    private static TIOLogger log = TIOLogger.getTIOLogger(DepthFirstTraversalBean.class.getName());

    /**
     * Stack of candidate node lists, one per fork along the current path
     */
    private Stack nodesStack;
    
    /**
     * Root or starting node, this cannot be null
     */
    private TreeNode startNode;
    
    /**
     * Last encountered node in the traversal
     */
    private TreeNode currentNode;
    
    /**
     * Traversal path, first element being the current node
     */
    private ArrayList currentPath;
    
    /** List of possible infrastucture change items that can be evaluated for fitnessFunction */
    private ArrayList changeList;
    
    /**
     * Heuristic search
     */
    private HeuristicSearch searchAlgo;
    
    /**
     * Fitness Function Evalution Object
     */
    private FitnessEvaluator fitnessEvaluator;
    
    /**
     * List of all the nodes (configurations) visited so far in the traversal
     */
    private HashSet visitSet;
    
    /** 
     * Best scored fitness value node
     */
    private TreeNode bestSoFarNode;

    /** Number of servers each cluster needs, keyed by SysLimitKey */
    private HashMap hmClusterNeeds;

    /** addThreshold parameter such that w holds value dS(x) 0 <= w < 1 */
    private static final double DEFAULT_ADD_THRESHOLD = 0.5;
    private double addThreshold = DEFAULT_ADD_THRESHOLD;
    
    /** removeThreshold parameter such that w holds value dS(x) -1 < w <= 0 */
    private static final double DEFAULT_REMOVE_THRESHOLD = -0.5;
    private double removeThreshold = DEFAULT_REMOVE_THRESHOLD;
    
    /** flag to indicate no more nodes are left to be traversed */
    private boolean bNoMoreNodes = false;

    public DepthFirstTraversalBean(TreeNode newStartNode, ArrayList newInfrastructureChanges,
                               HeuristicSearch hsearch, FitnessEvaluator newFitnessEval,
                               HashMap newClusterNeeds) {
        // A null start node is rejected here, so currentNode and bestSoFarNode are never null at
        // first.
        if (newStartNode == null) {
            throw new IllegalArgumentException("DepthFirstSearch cannot be initialized without a starting node");
        }
        currentPath = new ArrayList();
        bestSoFarNode = newStartNode;
        currentNode = newStartNode;
        startNode = newStartNode;
        currentPath.add(startNode);
        changeList = newInfrastructureChanges;
        nodesStack = new Stack();
        searchAlgo = hsearch;
        fitnessEvaluator = newFitnessEval;
        
        visitSet = new HashSet();
        
        //cluster need used for prioritzing the search
        hmClusterNeeds = newClusterNeeds;
    }
    
    /**
     * Only the visit set is reset. The stack, the path and the best node keep their state.
     */
    public void init() {
        // Nothing to initialize, except to start a new traversal, so no list of previously visited nodes is kept
        visitSet = new HashSet();
    }

    /**
     * Checks to see if a tree node has been visited before or not
     */    
    private boolean hasBeenVisited(HashSet visitedNodes, TreeNode checkNode) {
        if (visitedNodes.contains(checkNode)) {
            return true;
        }
        return false;
    }
    
    /** Depth first traversal algorithm with customized heuristic search
     */
    public TreeNode traverseNextNode() {
        
        // Initial possible list of nodes
        ArrayList nextNodes = getPossibleNextNodes();
        // Set to true inside the loop to retry with the stack after pruning removes every
        // candidate.
        boolean bEmptyNodes = true;  //LOOP through later if nextNodes and stack is empty

        //loop because the heuristics can prune the list of nextNodes to 0 at times
        while (bEmptyNodes) {
            bEmptyNodes = false; 
            // If the next set of possible configurations is empty, no more traversal is possible
            
            if ((nextNodes != null) && (nextNodes.size() != 0)) {
                // Visited nodes are dropped first, then the heuristic prunes what is left.
                ArrayList postPrune = pruneNodeList(nextNodes);

                if (postPrune.size() == 0) {
                    // Heuristic pruned the entire set of
                    // possible branches. Skip to the nearest
                    // "real" fork with multiple decisions and
                    // choose a different path
                    nextNodes = postPrune;
                    // An empty nextNodes sends the next pass into the stack branch, which
                    // backtracks.
                    bEmptyNodes = true; //keep LOOPing
                    continue;
                }
                
                ArrayList postPrior = prioritizeGoodMoves (postPrune, currentNode);

                //assign fitness values to the valid nextNodes; the first node of the
                //prioritized list will be our destination node
                evaluateFitness(postPrior);
                // Prioritizing puts need-satisfying moves first, so element 0 is the preferred
                // child.
                TreeNode destNode = (TreeNode) postPrior.get(0);

                // Punch in the destinations at the top of the stack
                nodesStack.push(postPrior);
                // Add the new destination to our path now 
                currentPath.add(0, destNode);
                currentNode = destNode;
                visitSet.add(currentNode);

                // The best node changes only on a strictly better comparison, so on a tie the
                // earlier node stays.
                if (fitnessEvaluator.compareFitness(currentNode, bestSoFarNode) > 0) {
                             bestSoFarNode = currentNode;
                }
                return currentNode;
            } else {
                // The last set of possible paths is finished. Go back to the original
                // fork which started this last set and start the next-best
                // path forward from there
                
                // The next group to look at is on the top of the stack
                if (nodesStack.size() == 0) {
                  // Stack is empty; we are done
                  return null;
                }
                // Cleared before each backtrack so a stale true from an earlier call does not end
                // the search.
                bNoMoreNodes = false;
                
                boolean bFoundSibling = nextNodeListFromStack();
                if (bNoMoreNodes){
                    return null;
                } else if (bFoundSibling) {
                    visitSet.add(currentNode);
                    if (fitnessEvaluator.compareFitness(currentNode, bestSoFarNode) > 0){
                        bestSoFarNode = currentNode;
                    }
                    return currentNode;
                }
            }
        }
        // Reached only when a backtrack finds no unvisited sibling and does not exhaust the stack.
        // The caller then gets null, even though stack entries may remain.
        return null;    
    }
    
    /**
     * nextNodeListFromStack gets the nextNodes list of trees walked from the 
     * top element in the stack. If there are still possible paths then currentNode will be the
     * new element off the stack, otherwise the current path will be popped from the stack
     * until it gets to a fork in the currentpath with another nextNode fork 
     */    
    private boolean nextNodeListFromStack() {
        // Loops until an unvisited sibling is found or the path shrinks back to the start node.
        boolean bFoundSibling = false;
        
        while (!bNoMoreNodes) {
            ArrayList nodesList = (ArrayList) nodesStack.peek();
            // One or no candidates left means this fork is used up. The fork is popped, and the
            // path is shortened by one level.
            if (nodesList.size() <= 1) {
                nodesStack.pop();
                currentPath.remove(0);
                // Backtracking stops once only the start node remains in the path.
                if (currentPath.size() != 1){
                    //set currentNode to the next element in the path
                    currentNode = (TreeNode) currentPath.get(0);
                } else {
                    //no more destinations to traverse, we are done (else statement)
                    bNoMoreNodes = true;
                    break;
                }
            } else {
                // Drops the sibling just explored so that the next candidate moves to the head of
                // the list.
                nodesList.remove(0);
                TreeNode destNode = (TreeNode) nodesList.get(0);
                // Replace the last node in the current path 
                // with the new substitute on the nodesStck[]
                currentPath.remove(0);
                currentPath.add(0, destNode);
                currentNode = destNode;
     
                // A sibling that is already visited, or equal to one, is skipped, and the loop
                // tries the next one.
                if (hasBeenVisited(visitSet, currentNode)){
                    continue;
                } else {
                    bFoundSibling = true;
                    break;
                }
            } //if nodesList.size()
        } //while loop
        return bFoundSibling;
    }//nextNodeListFromStack
    
    /**
     * Applies the customized heuristics to prune possible nextNodes list, uses visitSet to filter
     * out already visited nodes as well, Pruning results are returned by searchAlgo.pruneUnnecessaryBranches
     */
    private ArrayList pruneNodeList(Collection nodeList) {
        //Go through list of nodes and extract only valid nodes, ie. the ones that have not been visited
        //before for pruning and further processing
        ArrayList prune1 = new ArrayList();
        Iterator iter = nodeList.iterator();
        
    	while(iter.hasNext()) {
            // For each next-possible configuration, ...
            TreeNode treeNode = (TreeNode)iter.next();
            
            // skip to the next one if this one has been previously visited
            if (hasBeenVisited(visitSet, treeNode)) {
                continue;
            }
            
            //keep it as a candidate
            prune1.add(treeNode);
        }
        //subject them to the heuristics , filter nodes
        return searchAlgo.pruneUnnecessaryBranches(prune1, currentNode);
    }//pruneNodeList
    
    /**
     * Initalises the fitnessValue property of each one of the options in the nodeList using
     * the fitness evaluator 
     */
    private void evaluateFitness(Collection nodeList) {
    	for (Iterator iter = nodeList.iterator(); iter.hasNext(); ) {

            // For each next-possible configuration, ...
            TreeNode tn = (TreeNode) iter.next();

            // Overwrites the cost inherited from the parent, so each child carries its own
            // evaluated fitness.
            double actualCost = fitnessEvaluator.calculateFitness(tn);

            tn.setFitnessValue(actualCost);

       }//for iterator
    } //evaluateFitness

    /**
     * Potential actions are represented as different configurations of the same environment
     * generated as children options (child nodes) to the current node
     */
    private ArrayList getPossibleNextNodes(){

        // Initial possible list of nodes
        ArrayList nextnodes = new ArrayList();
        
        //create a possible child node from each possible infrastructure change delta
        for (int iIdx = 0; iIdx < changeList.size(); iIdx++) {
            InfrastructureChange change = (InfrastructureChange) changeList.get(iIdx);
       
            // From the start node, if it is not a ConfigNode, children begin with an empty change
            // set.
            if (currentNode instanceof ConfigNode) {
                ConfigNode cn = (ConfigNode) currentNode;
                ConfigNode childNode = new ConfigNode(cn.getNetInfrastructureChange(),
                							          change,
                							          currentNode.getFitnessValue());

                Collection alist = childNode.getNetInfrastructureChange().getClusterList();

                // A child whose change cancels every earlier change returns to the initial state
                // and is not offered.
                if ((alist != null) && (alist.size() != 0)) {
                    nextnodes.add(childNode);
                }

            } else {
                nextnodes.add(new ConfigNode(null,
                                             change,
                                             currentNode.getFitnessValue()));
            }
        }//for
		return nextnodes;
    }
    
    
    /**
     * Return the next best node that we are suggesting to move to
     */
    public TreeNode getCurrentNode() {
        return currentNode;
    }
    
    /** From a list of decisions, prioritize the only ones that will tend to reach the decision target.
     * The decision target is predicted based on the maximum number of servers that a cluster needs
     * to make it to a desired operating point
     * @param moveList ArrayList of TreeNode objects, listing possible moves 
     * @return ArrayList of TreeNode objects, listing prioritized moves
     */        
    private ArrayList prioritizeGoodMoves (ArrayList moveList, TreeNode startNode) {
        // Without cluster needs, the pruned order is kept, and its first node is chosen.
        if (hmClusterNeeds == null) {
            // no clusterNeeds passed into traversal search
            // so no real need to prioritze the nodes
            return moveList;
        }
        ArrayList priorityList = new ArrayList();
        boolean bAddFront;
        
        for (int iMove = 0; iMove < moveList.size(); iMove++) {
            bAddFront = false;
            TreeNode tn =(TreeNode) moveList.get(iMove);
            InfrastructureChange lastChng = tn.getLastChange();

            // Look through list of servers that have been added to this cluster
            ConfigNode cn = (ConfigNode)tn;
            NetInfrastructureChange nd = cn.getNetInfrastructureChange();

            NetInfrastructureChangeItem cc = 
            				nd.getNetInfrastructureChangeItem(lastChng.getClusterid()); 
            int iSvrChng = 0;
            if (cc != null) {
                // Reads the running server change for the cluster of the last move. The slot comes
                // from getServerType, which is always 0.
                iSvrChng = cc.getServersChanged(lastChng.getServerType());
            }
         
            // Figure out how many servers this cluster needs 
            Double dblNeed = (Double)
            				hmClusterNeeds.get(new SysLimitKey(lastChng.getClusterid(),
            												   lastChng.getServerType()));
            // No null check is made, so the needs map must hold a value for every cluster and type
            // pair that appears in the change list.
            double pureNeed = dblNeed.doubleValue();
            double dblThresNeed = 0.0d;
            if (pureNeed > 0) {
                // dS(x) > 0 so it is worth it to priortize this
                if ((pureNeed - Math.floor(pureNeed)) >= addThreshold) {
                    dblThresNeed = Math.ceil(pureNeed);
                } else {
                    dblThresNeed = pureNeed;
                }
            } else if (pureNeed < 0) {
                // dS(x) < 0 so trim off servers since it is worth
                // prioritizing these moves
                if ((pureNeed - Math.ceil(pureNeed)) <= removeThreshold){
                    dblThresNeed = Math.floor(pureNeed);
                } else {
                    dblThresNeed = pureNeed;
                }
            }
            
            // The move's direction is compared with the truncated need. A need between -1 and 1
            // truncates to 0, so such a move is never put first.
            if ((dblNeed.intValue() * lastChng.getDeltaServer()) > 0) {
                // A move is put first only while the cluster's change so far is still within the
                // rounded need.
                if (Math.abs(iSvrChng) <= Math.abs(dblThresNeed)){
                    bAddFront = true;
                }
            }
            
            if (bAddFront) {
                // If we are only moving in
                // the same direction as needed, we should add this to the 
                // beginning of the priority quue, but this might cause 
                // problems for cost-effectiveness methods if an initial
                // traversal lowers the overall fitnessFunction but sinks
                // deeper into a local minimum in its effort to resolve
                // the deficit.
                priorityList.add(0, tn);
            } else {
                // Put this at the end of the priority stack; the remaining
                // moves will be good decisions only if all of the 
                // "high need" decisions have been exhausted
                priorityList.add(tn);
            }
        } //moveList for
        
        return priorityList;
    } //prioritizeGoodMoves()
    
    /*
      * getBestSoFarNode returns the node with the best fitness seen so far
      * in the traversal.
      *
      * Call this at the end of traversal to get the best node found.
      */
    public TreeNode getBestSoFarNode() {
        return bestSoFarNode;
    }//getBestSoFarNode()

    
    /**
     * Finds a ConfigNode that matches newNetd in all infrastructure add/remove operations
     */
    public ConfigNode findNode (NetInfrastructureChange newNetd) {

        // Go through existing visit set, and find a node that matches the passed in 
        // infrastructure change specification

        for (Iterator iter = visitSet.iterator(); iter.hasNext();) {

            // This assumes the visit set holds only ConfigNode instances.
            ConfigNode cn = (ConfigNode)iter.next();
            NetInfrastructureChange oldNetd = cn.getNetInfrastructureChange();

            if (oldNetd.equals(newNetd)) {
                return cn;
            }
        }
        return null;
    }
    
    public void setAddThreshold(double newAddThreshold) {
        try{
            // The value must be in [0, 1). An invalid value is logged, the old threshold is kept,
            // and nothing is thrown to the caller.
            if ((newAddThreshold >= 1.0d) || (newAddThreshold < 0)){
                throw new KanahaApplicationException(ErrorCode.COPPEZ081EunknownOptimizer,
                            new IllegalArgumentException("addThreshold value has to be >= 0 and < 1"));
            }
            addThreshold = newAddThreshold;
        } catch (KanahaApplicationException err) {
            log.error(err.getMessage(), err);
        }
    }    
    
    public double getAddThreshold() {
        return addThreshold;
    }
    
    public void setRemoveThreshold(double newRemoveThreshold) {
        try{
            // The value must be in (-1, 0]. An invalid value is logged and otherwise ignored.
            if ((newRemoveThreshold <= -1.0d) || (newRemoveThreshold > 0.d)){
                 throw new KanahaApplicationException(ErrorCode.COPPEZ081EunknownOptimizer,
                            new IllegalArgumentException("removeThreshold value has to be <= 0 and > -1"));
            }
            
            removeThreshold = newRemoveThreshold;
        } catch (KanahaApplicationException err) {
            log.error(err.getMessage(), err);
        }
    }    
    
    public double getRemoveThreshold() {
        return removeThreshold;
    }

}
