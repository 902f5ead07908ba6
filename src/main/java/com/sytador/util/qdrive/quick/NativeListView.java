package com.sytador.util.qdrive.quick;

/**
 * The drag and drop callbacks of a reorderable list: an item dragged over position "to", then
 * dropped there.
 */
public class NativeListView {

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }
}
