/*
 * Holds one node of a tree: its own id, its parent's id, a label, object links to its parent and
 * children, an icon state and an expanded flag. Parent and child checks compare ids, while root,
 * leaf and level checks follow the object links. The level is worked out lazily from the parent
 * chain and then cached, so the parent link has to be set before the first call to getLevel.
 */
package com.alibaba.ariver.commonability.map.app.ui.tree;

import java.util.ArrayList;
import java.util.List;

public class Node {

    /**
     * The adapter draws "-" for ICON_COLLAPSE and "+" for ICON_EXPAND, and hides the icon for
     * ICON_NONE or any other value.
     */
    public final static int ICON_NONE     = 0;
    public final static int ICON_COLLAPSE = 1;
    public final static int ICON_EXPAND   = 2;

    private long     mId;
    private long     mParentId;
    private String   mLabel;
    /**
     * -1 means the level has not been computed yet; getLevel replaces it on first use.
     */
    private int      mLevel  = -1;
    private Node     mParent = null;
    private List<Node> mChildren = new ArrayList<Node>();
    private int      mIcon;
    private boolean  mExpand   = false;

    public Node(){
        mId = -1;
        mParentId = -1;
    }

    public Node(long id, long parentId, String label) {
        this.mId = id;
        this.mParentId = parentId;
        this.mLabel = label;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long parentId) {
        this.mParentId = parentId;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    /**
     * Compares ids, not object links, so this works before setParent has linked any nodes.
     */
    public boolean isParentOf(Node node) {
        return node != null && node.getParentId() == mId;
    }

    public boolean isChildOf(Node node) {
        return node != null && node.getId() == mParentId;
    }

    public int getLevel() {
    	// The result is cached. For example, a node whose parent is at level 1 gets level 2. If
    	// this runs before setParent, the node stays at level 1 even after it is linked later,
    	// unless setLevel resets the cache to -1.
    	if (mLevel == -1) {
    		mLevel = (mParent != null ) ? mParent.getLevel() + 1: 1;
    	}
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public List<Node> getChildren() {
        return mChildren;
    }

    public void setChildren(List<Node> children) {
        this.mChildren = children;
    }

    public Node getParent() {
        return mParent;
    }

    public void setParent(Node parent) {
        this.mParent = parent;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        this.mExpand = expand;
    }

    public boolean isRoot() {
        return mParent == null;
    }

    /**
     * Decided by the children list alone, so a node with no children added counts as a leaf even
     * if other nodes name it by parentId.
     */
    public boolean isLeaf() {
        return mChildren.size() <= 0;
    }
}
