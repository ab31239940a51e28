package com.app.juice.recipe;

/**
 * The element type of MainActivity's gridItemsList, a list that nothing fills yet.
 */
public class ListView {
}
