/*
 * Defines the columns and row access for a tree table of proposed reroute results. The constructor
 * hands the superclass one configurator per column, each with its header, tooltip, value class,
 * comparator, optional renderer and optional filter. The position of each configurator in that
 * array is the column index that getValueAt later switches on, so both lists must stay in step.
 * Top-level rows are ProposedRoutesResult objects, and each result's additional-information array
 * supplies its child rows. Two of the filters are optional and are built from constructor
 * arguments.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.format.CdrCategoryFormat;
import selveria.cfmu.chmi.format.EnumDescriptionFormat;
import selveria.cfmu.chmi.format.ProfileValidityFormat;
import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.chmi.util.CdrCategoryComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.ProfileValidityComparator;
import selveria.cfmu.chmi.util.StdRouteIdComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.FormatRenderer;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.treetable.AbstractTreeTableModel;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.text.Format;

import javax.swing.JTable;

public class ProposedRoutesTableModel extends AbstractTreeTableModel<ProposedRoutesResult>
{
	private static final long serialVersionUID = -5089596868411963887L;

	/**
	 * The array is created with the raw TableColumnConfigurator type because Java cannot create
	 * arrays of a parameterized type, so passing it on is an unchecked conversion.
	 */
	@SuppressWarnings("unchecked")
	public ProposedRoutesTableModel(JTable table, TableFilter<ReroutingRequestStatus> ifpsCompliantOnlyFilter, TableFilter<ReroutingRouteType> reroutingRouteTypeFilter)
	{
		// This array holds 18 configurators, indexes 0 to 17, in the same order as the cases in
		// getValueAt. Several columns share the header "Diff" and differ only by tooltip and
		// position, so inserting or removing one shifts every later index.
		super(new TableColumnConfigurator[]
		        {
				    new TableColumnConfigurator<StdRouteId>
				      ("Route ID",
				       "Route ID",
				       StdRouteId.class,
				       new StdRouteIdComparator(),
				       new FormatRenderer(new StdRouteIdFormat()),
				       null,
				       new ExpressionTableColumnFilter("Route ID",
				                                       null,
				                                       new StdRouteIdFormat()))
				    {
						// This column keeps its own format instance for valueToString, separate
						// from the one inside the renderer and the filter.
						private Format format = new StdRouteIdFormat();
						
						// A route whose standard route id has no sequence number is shown as just
						// its "from" value. Any other route goes through StdRouteIdFormat.
						@Override
						public String valueToString(StdRouteId value) 
						{
							if (value.getStandardRouteId().isSeqNrNull())
							{
								return value.getStandardRouteId().getFrom();
							}
							else
							{
								// Only routes that carry a sequence number reach the full
								// formatter, so the short form for routes without one never
								// depends on how the formatter treats a missing number.
								return format.format(value);
							}
						}
				    },
				    new TableColumnConfigurator<String>
				      ("S",
				       "Status Of Reroute Evaluation process",
				       String.class,
				       new StringComparator(),
				       null,
				       null,
				       new ExpressionTableColumnFilter("S",
				                                       null,
				                                       null)),
				    new TableColumnConfigurator<CdrCategory>
				      ("CDR",
				       "Worst CDR",
				       CdrCategory.class,
				       new CdrCategoryComparator(),
				       new FormatRenderer(new CdrCategoryFormat()),
				       null,
				       new ExpressionTableColumnFilter("CDR",
				                                       null,
				                                       new CdrCategoryFormat())),			       				       	
			        new TableColumnConfigurator<ReroutingRequestStatus>
				      ("Error",
				       "Error Code",
				       ReroutingRequestStatus.class,
				       new EnumComparator(),
				       new FormatRenderer(EnumDescriptionFormat.getInstance()),
				       null,
				       (ifpsCompliantOnlyFilter == null) 
				         ? null
				         : new ExpressionTableColumnFilter("ERROR",
				    		                               ifpsCompliantOnlyFilter,
				    		                               (Format)null)),
					new TableColumnConfigurator<String>
					  ("TOT",
					   "Take-Off Time",
					   String.class,
					   new StringComparator(),
					   null,
					   null,
					   new ExpressionTableColumnFilter("TOT",
							   						   null,
							   						   (Format)null)),
				    new TableColumnConfigurator<Integer>
				      ("Delay",
				       "New Calculated Delay",
				       Integer.class,
				       new IntegerComparator(),
				       null,
				       null,
				       new ExpressionTableColumnFilter("Delay",
				                                       null,
				                                       (Format)null)),				       				       	
					new TableColumnConfigurator<Integer>
					  ("Diff",
					   "Difference In Minutes Compared To Current Delay",
					   Integer.class,
					   new IntegerComparator(),
					   null,
					   null,
					   new ExpressionTableColumnFilter("Diff",
							   						   null,
							   						   (Format)null)),				       				       	
					new TableColumnConfigurator<Integer>
					  ("EET",
					   "Estimated Elapsed Time",
					   Integer.class,
					   new IntegerComparator(),
					   null,
					   null,
					   new ExpressionTableColumnFilter("EET",
							   						   null,
							   						   (Format)null)),				       				       	
					new TableColumnConfigurator<Integer>
					  ("Diff",
					   "Difference In Minutes Compared To Current Length",
					   Integer.class,
					   new IntegerComparator(),
					   null,
					   null,
					   new ExpressionTableColumnFilter("Diff",
							   						   null,
							   						   (Format)null)),				       				       	
					new TableColumnConfigurator<Integer>
					  ("NM",
					   "Length Of The New Route In Nautical Miles",
					   Integer.class,
					   new IntegerComparator(),
					   null,
					   null,
					   new ExpressionTableColumnFilter("NM",
							   						   null,
							   						   (Format)null)),				       				       	
				    new TableColumnConfigurator<Integer>
				      ("Diff",
				       "Difference In Nautical Miles Compared To Current Length",
				       Integer.class,
				       new IntegerComparator(),
				       null,
				       null,
				       new ExpressionTableColumnFilter("Diff",
				                                       null,
				                                       (Format)null)),
					new TableColumnConfigurator<Integer>
					  ("FCI",
					   "Fuel Consumption Indicator (KG)",
					   Integer.class,
					   new IntegerComparator(),
					   null,
					   null,
					   new ExpressionTableColumnFilter("FCI",
							   						   null,
							   						   (Format)null)),				       				       	
				    new TableColumnConfigurator<Integer>
				      ("Diff",
				       "Difference Compared To Current Fuel Consumption Indicator",
				       Integer.class,
				       new IntegerComparator(),
				       null,
				       null,
				       new ExpressionTableColumnFilter("Diff",
				                                       null,
				                                       (Format)null)),							       			
					new TableColumnConfigurator<Integer>
					  ("RCI",
					   "Route Charge Indicator (EUR)",
					   Integer.class,
					   new IntegerComparator(),
					   null,
					   null,
					   new ExpressionTableColumnFilter("RCI",
							   						   null,
							   						   (Format)null)),				       				       	
				    new TableColumnConfigurator<Integer>
				      ("Diff",
				       "Difference Compared To Current Route Charge Indicator",
				       Integer.class,
				       new IntegerComparator(),
				       null,
				       null,
				       new ExpressionTableColumnFilter("Diff",
				                                       null,
				                                       (Format)null)),
					new TableColumnConfigurator<String>
					  ("REGUL+",
					   "Identifier Of The Most Penalising Regulation",
					   String.class,
					   new StringComparator(),
					   null,
					   null,
					   new ExpressionTableColumnFilter("REGUL+",
							   						   null,
							   						   (Format)null)),				       				       	
				    new TableColumnConfigurator<ProfileValidityData>
				      ("LV",
				       "Last Validity",
				       ProfileValidityData.class,
				       new ProfileValidityComparator(),
				       new FormatRenderer(new ProfileValidityFormat()),
				       null,
				       new ExpressionTableColumnFilter("LV",
				                                       null,
				                                       new ProfileValidityFormat())),
					new TableColumnConfigurator<ReroutingRouteType>
				      ("Type",
				       "Type",
				       ReroutingRouteType.class,
				       new EnumComparator(),
				       null,
				       null,
				       (reroutingRouteTypeFilter == null)
				         ? null
				         : new ExpressionTableColumnFilter("Type",
				    		                               reroutingRouteTypeFilter,
				    		                               (Format)null))
		        },
		        table);
		    
	}
	
	
	/**
	 * A result's child count is the length of its additional-information array. The cast assumes
	 * the tree only asks for children of ProposedRoutesResult nodes.
	 */
	@Override
	protected int doGetChildCount(Object parent) 
	{
		ProposedRoutesResult proposedRoutesResult = (ProposedRoutesResult)parent;
		return proposedRoutesResult.getAdditionalInformations().length;
	}

	/**
	 * Children are looked up by position in the same array that doGetChildCount measures. Any
	 * index from 0 to length minus 1 is valid, and anything outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected Object doGetChild(Object parent, int index) 
	{
		ProposedRoutesResult proposedRoutesResult = (ProposedRoutesResult)parent;
		return proposedRoutesResult.getAdditionalInformations()[index];
	}

	/**
	 * A visible row is top level unless the content behind it is an additional-information entry.
	 * Those entries appear as child rows under their result.
	 */
	@Override
	protected boolean isTopLevel(int row) 
	{
		return !getVisibleContent(row).isAdditionalInformation();
	}
	
	/**
	 * Maps a column index to the matching getter on the result and casts the value to the
	 * requested type without checking it. The columnClass argument is not used, so the getter's
	 * actual type must match the class declared for that column in the constructor. For example,
	 * column 5 must return an Integer because the "Delay" configurator declares Integer.class.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected <F> F getValueAt(ProposedRoutesResult proposedRoutesResult, int column, Class<F> columnClass) 
	{
		switch (column)
		{
		   // Column 0 returns the StdRouteId that the overridden valueToString and the
		   // StdRouteIdFormat renderer expect.
		   case 0: return (F)proposedRoutesResult.getRouteId();
		   case 1: return (F)proposedRoutesResult.getStatus();
		   case 2: return (F)proposedRoutesResult.getCdrCategory();
		   case 3: return (F)proposedRoutesResult.getReroutingRequestStatus();
		   case 4: return (F)proposedRoutesResult.getTot();
		   case 5: return (F)proposedRoutesResult.getShiftDelay();
		   case 6: return (F)proposedRoutesResult.getShiftDelayDiff();
		   case 7: return (F)proposedRoutesResult.getEstimatedElapsedTime();
		   case 8: return (F)proposedRoutesResult.getEstimatedElapsedTimeDiff();
		   case 9: return (F)proposedRoutesResult.getRouteLength();
		   case 10: return (F)proposedRoutesResult.getRouteLengthDiff();
		   case 11: return (F)proposedRoutesResult.getFuelConsumptionIndicator();
		   case 12: return (F)proposedRoutesResult.getFuelConsumptionIndicatorDiff();
		   case 13: return (F)proposedRoutesResult.getRouteChargeIndicator();
		   case 14: return (F)proposedRoutesResult.getRouteChargeIndicatorDiff();
		   case 15: return (F)proposedRoutesResult.getMostPenalisingRegulation();
		   case 16: return (F)proposedRoutesResult.getLastValidity();
		   case 17: return (F)proposedRoutesResult.getRouteType();
		   // Any index outside 0 to 17 has no configurator, so it is rejected here instead of
		   // returning a value that belongs to no column.
		   default: throw new IllegalArgumentException();	
		}
	}

}
