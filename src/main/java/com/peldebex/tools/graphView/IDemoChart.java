package com.peldebex.tools.graphView;

import android.content.Context;

import org.achartengine.GraphicalView;

/**
 * Defines an interface that all the demo charts need to implement.
 */
public interface IDemoChart {
  /**
   * The key for the demo chart name.
   */
  public static final String NAME = "name";
  /**
   * The key for the demo chart description.
   */
  public static final String DESC = "desc";

  /**
   * Executes the chart demo.
   * 
   * @param context
   *          the context
   * @return the built chart view
   */
  public GraphicalView execute(Context context);

}
