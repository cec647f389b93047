package kd.bos.dataentity.entity;

import java.util.ArrayList;

/** Stand-in for the platform ORM's DynamicObjectCollection: the rows of a query. */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private static final long serialVersionUID = 1L;
}
