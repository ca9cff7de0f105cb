/*
 * Lists the work orders of one work-order group in a table. locate runs one SQL query filtered by
 * worderGroupId through the dt executor, turns BigDecimal ids into Integer, and passes the result
 * to the locate processor. defineVOArrayColumns binds the query's column aliases, declared in
 * getUniformWOrderVOClass, to table columns, and gives each column a renderer. All the renderers
 * build on WOrdersCellRenderer, which colours unselected rows with no actDate by their finished,
 * waiting-delivery and on-saving flags. worderGroupId has to be set before locate, because it is
 * written straight into the WHERE clause.
 */
package bellarel.thesauri.wordergroups;

import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLQuery;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thLocateProcessor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.worders.dtWOrdersCloseCalcField;
import bellarel.thesauri.worders.dtWOrdersTotalSumCalcField;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.util.texts;

/**
 * Наследник от thWOrders. Переопределил локейт, что бы не грузил лишнего <br>
 * TODO: сделать, что бы не наследовался от thWOrders.
 * 
 */
public class thSimplifiedWOrdersAgent extends thWOrdersAgent
{

	/**
	 * Group whose orders locate lists. If it is null, the clause becomes "worderGroupId=null",
	 * which in SQL matches no rows.
	 */
	private Integer worderGroupId;

	public thSimplifiedWOrdersAgent()
	{
		setFilterWestClass(null);
	}

	public Integer getWorderGroupId()
	{
		return worderGroupId;
	}

	public void setWorderGroupId(final Integer worderGroupId)
	{
		this.worderGroupId = worderGroupId;
	}

	/**
	 * Builds a one-request set, executes it, checks the result type and hands the rows to the
	 * processor. Any failure ends in the catch block, so the caller never sees an exception.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void locate(final thLocateOptionsSet filter, final Container container,
			final thLocateProcessor locateProcessor)
	{
		try
		{
			final dtRequestSet request = new dtRequestSet();
			// Only rows with no originalId and no hidden flag are returned. The inner joins drop
			// orders that have no matching customer or employee. detail falls back to the free
			// text in wo.detail when detailId is null. The payed alias holds the unpaid balance:
			// for payed 50, components 30 and jobs 50, the sum 50-30-50 = -30 gives 30; for payed
			// 100 it gives +20 and yields 0. ifnull counts a missing amount as 0.
			final String query = "SELECT wo.id as id, wo.openDate as openDate, c.alias as customer, am.alias as automark,  "
					+ "CASE WHEN wo.detailId is NULL THEN wo.detail ELSE d.alias END as detail, wo.autoEngine as autoEngine,  "
					+ "if ((ifnull(wo.payed,0) - ifnull(wo.componentsSum,0) - ifnull(wo.jobsSum,0))>0,0,abs(ifnull(wo.payed,0) - ifnull(wo.componentsSum,0) - ifnull(wo.jobsSum,0))) payed,  "
					+ "wo.componentsSum as componentsSum, wo.jobsSum as jobsSum, wo.actDate as actDate, finished, waitingDelivery, onSaving, e.alias as employee FROM worders wo "
					+ "JOIN customers c ON wo.customerId = c.id  "
					+ "             JOIN employees e ON wo.openEmployeeId = e.id   "
					+ "              LEFT JOIN details d ON wo.detailId = d.id   "
					+ "              LEFT JOIN automarks am ON wo.automarkId = am.id "
					+ "   WHERE wo.originalId is null AND wo.hidden is NULL AND wo.worderGroupId=" + worderGroupId;
			// The tally is the key used later to pull this request's result out of the result set.
			final dtRequestTally worderTally = request.add(new dtMetaQueryRequest(new mqSQLQuery(query),
					getUniformWOrderVOClass())); 
			final dtResultSet result = dtExecutor.getInstance().handleRequestSet(request);
			final dtGeneralResult generalRes = result.get(worderTally);
			// Rethrowing a server-side exception sends it to the same log-and-show path as local
			// errors.
			if (generalRes instanceof dtExceptionResult)
				throw ((dtExceptionResult) generalRes).getException();
			if (!(generalRes instanceof dtVOArray))
				throw new dtException("Unexpected result from server!");
			// SQL-запрос может вернуть id как BigDecimal, приводим его к Integer.
			for (final dtVO vo : ((dtVOArray) generalRes).getArray())
			{
				final Object prop = vo.getProp(new dtVOPropAlias<Object>("id"));
				if (prop instanceof BigDecimal)
				{
					// intValue drops any fractional part, and a value outside the int range wraps
					// around. Values of other types are left unchanged.
					vo.setProp(new dtVOPropAlias<Integer>("id"), ((BigDecimal) prop).intValue());
				}
			}
			// The ids must already be Integer here, because the processor receives the same VOs.
			locateProcessor.processFindedData(container, this, filter, result, worderTally);
			processRefResults(result);
		} catch (final dtException ex)
		{
			// The error is logged and shown to the user, and locate then returns normally with
			// nothing displayed.
			Logger.getLogger(thCustomersAgent.class.getName()).log(Level.SEVERE, null, ex);
			Messenger.ShowError(ex);
		}
	}

	/**
	 * Columns appear in the order they are added. Each call passes a caption key, a field bound to
	 * a query alias, three width numbers and a flag. The id column takes its field from the parent
	 * agent's VO class, and the other plain columns use the uniform class.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void defineVOArrayColumns()
	{
		final WOrdersCellRenderer defaultRenderer = new WOrdersCellRenderer();
		final BoldCellRenderer boldCellRenderer = new BoldCellRenderer();
		final NumberCellRenderer numberCellRenderer = new NumberCellRenderer();
		final CheckMarkCellRenderer checkMarkCellRenderer = new CheckMarkCellRenderer();
		final DateCellRenderer dateRenderer = new DateCellRenderer();
		final dtClass worderValueClass = new thWOrdersAgent().getVOClass();
		addVOArrayColumn("thFork.TableCaption.Id", new dtField<Integer>(worderValueClass, "id", Integer.class), 50, 70,
				100, true).setCellRenderer(boldCellRenderer);
		addVOArrayColumn("thWOrders.TableCaption.openDate", new dtField<Date>(getUniformWOrderVOClass(), "openDate",
				Date.class), 60, 60, 60, true).setCellRenderer(dateRenderer);
		addVOArrayColumn("thWOrders.TableCaption.customer", new dtField<String>(getUniformWOrderVOClass(), "customer",
				String.class), 70, 150, 300, true).setCellRenderer(boldCellRenderer);
		addVOArrayColumn("thWOrders.TableCaption.autoMark",
				new dtField<String>(getUniformWOrderVOClass(), "automark", String.class), 80, 120, 300, true)
				.setCellRenderer(boldCellRenderer);
		addVOArrayColumn("thWOrders.TableCaption.detail", new dtField<String>(getUniformWOrderVOClass(), "detail",
				String.class), 80, 100, 300, true).setCellRenderer(boldCellRenderer);
		addVOArrayColumn("thWOrders.TableCaption.autoEngine",
				new dtField<String>(getUniformWOrderVOClass(), "autoEngine", String.class), 80, 150, 300, true)
				.setCellRenderer(boldCellRenderer);
		// The total-sum column is a calculated field fed by the jobsSum and componentsSum fields.
		dtCalcField calcField = new dtWOrdersTotalSumCalcField(getUniformWOrderVOClass(), "jobsSum", Double.class);
		calcField.addField(new dtField<Double>(worderValueClass, "jobsSum", Double.class));
		calcField.addField(new dtField<Double>(worderValueClass, "componentsSum", Double.class));
		addVOArrayColumn("thWOrders.TableCaption.totalSum", calcField, 50, 75, 150, true).setCellRenderer(
				new BoldDoubleCellRenderer());
		addVOArrayColumn("thWOrders.TableCaption.componentsSum", new dtField<Double>(getUniformWOrderVOClass(),
				"componentsSum", Double.class), 50, 75, 150, true).setCellRenderer(numberCellRenderer);
		addVOArrayColumn("thWOrders.TableCaption.jobsSum", new dtField<Double>(getUniformWOrderVOClass(), "jobsSum",
				Double.class), 50, 75, 150, true).setCellRenderer(numberCellRenderer);
		addVOArrayColumn("thWOrders.TableCaption.payed", new dtField<Double>(getUniformWOrderVOClass(), "payed",
				Double.class), 50, 75, 150, true).setCellRenderer(numberCellRenderer);
		// The close field is built here but added only after the employee column, so the employee
		// column comes first.
		calcField = new dtWOrdersCloseCalcField(getUniformWOrderVOClass(), "actDate", Date.class);
		calcField.addField(new dtField<Date>(getUniformWOrderVOClass(), "actDate", Date.class));
		addVOArrayColumn("thWOrders.TableCaption.openEmployee", new dtField<String>(getUniformWOrderVOClass(),
				"employee", String.class), 100, 150, 300, true).setCellRenderer(defaultRenderer);
		addVOArrayColumn("thWOrders.TableCaption.orderClose", calcField, 30, 45, 70, true).setCellRenderer(
				defaultRenderer);
		// The finished and waiting-delivery columns use the entity aliases, which must match the
		// SQL aliases finished and waitingDelivery.
		addVOArrayColumn("thWOrders.TableCaption.orderFinished", new dtField<Boolean>(getUniformWOrderVOClass(),
				WorkOrderEntity.FLD_FINISHED.getAlias(), Boolean.class), 30, 50, 70, true).setCellRenderer(
				checkMarkCellRenderer);
		addVOArrayColumn("thWOrders.TableCaption.orderWaitingDelivery", new dtField<Boolean>(getUniformWOrderVOClass(),
				WorkOrderEntity.FLD_WAITING_DELIVERY.getAlias(), Boolean.class), 30, 50, 70, true).setCellRenderer(
				checkMarkCellRenderer);
		addVOArrayColumn("thWOrders.TableCaption.actDate", new dtField<Date>(getUniformWOrderVOClass(), "actDate",
				Date.class), 60, 70, 70, true).setCellRenderer(dateRenderer);
	}

	/**
	 * Bold, right-aligned renderer whose "#.00" pattern shows two decimal places. It is used for
	 * the total-sum column.
	 */
	private class BoldDoubleCellRenderer extends BoldNumberCellRenderer
	{
		public BoldDoubleCellRenderer()
		{
			setDecimalFormat(createDecimalFormat("#.00"));
		}
	}

	private class BoldNumberCellRenderer extends BoldCellRenderer
	{
		public BoldNumberCellRenderer()
		{
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}

	/**
	 * Centred date renderer. It replaces the text after the base class has set the colours, so row
	 * highlighting is kept. Values must be Date or null, or the cast fails.
	 */
	private class DateCellRenderer extends WOrdersCellRenderer
	{
		public DateCellRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column)
		{
			final Component renderedComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
			setText(DateFieldPanel.toString((Date) value));
			return renderedComponent;
		}
	}

	/**
	 * Adds a bold 12-point Lucida Sans font when the row's actDate is null, so open orders stand
	 * out. If a property cannot be read, the cell keeps its normal font.
	 */
	private class BoldCellRenderer extends WOrdersCellRenderer
	{
		public BoldCellRenderer()
		{
			super();
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column)
		{
			final Component rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
			try
			{
				final dtVO vo = getVO(table, row);
				if (vo != null && vo.getProp(WorkOrderEntity.FLD_ACT_DATE) == null)
				{
					rendererComponent.setFont(new Font("Lucida Sans", Font.BOLD, 12));
				}
			} catch (final dtPropertyAccessException e)
			{
			}
			return rendererComponent;
		}
	}

	private class NumberCellRenderer extends WOrdersCellRenderer
	{
		public NumberCellRenderer()
		{
			super();
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}

	/**
	 * Shows an on/off text from the resource bundle. Only a Number above zero counts as on, so
	 * null or a non-numeric value shows off.
	 */
	private class CheckMarkCellRenderer extends WOrdersCellRenderer
	{
		public CheckMarkCellRenderer()
		{
			super();
		}

		@Override
		protected void setValue(final Object value)
		{
			super.setValue(texts.getString("bellarel.CheckMark."
					+ ((value instanceof Number && ((Number) value).intValue() > 0) ? "on" : "off")));
		}
	}

	/**
	 * Base renderer. Selected rows keep the selection colours. For an order with no actDate,
	 * finished > 0 gives the finished background, or the waiting-delivery background if
	 * waitingDelivery > 0. A non-null onSaving is checked second and overrides both: finished=1
	 * with onSaving set gives the on-saving-finished colour.
	 */
	private class WOrdersCellRenderer extends BellarelDefaultTableCellRenderer
	{
		public WOrdersCellRenderer()
		{
			super();
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column)
		{
			final Component rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
			final dtVO vo = getVO(table, row);
			if (!isSelected && vo != null)
			{ 
				try
				{
					// The flag is read as Integer, so the row value must be numeric even though
					// the VO class declares Boolean.
					final Integer finished = (Integer) vo.getProp(WorkOrderEntity.FLD_FINISHED);
					if (finished != null && finished > 0 && vo.getProp(WorkOrderEntity.FLD_ACT_DATE) == null)
					{
						final Integer waitingDelivery = (Integer) vo.getProp(WorkOrderEntity.FLD_WAITING_DELIVERY);
						rendererComponent.setBackground((waitingDelivery != null && waitingDelivery > 0) ? VO_WAITING_DELIVERY_BACKGROUND
								: VO_FINISHED_BACKGROUND);
					}
					if (vo.getProp(WorkOrderEntity.FLD_ON_SAVING) != null
							&& vo.getProp(WorkOrderEntity.FLD_ACT_DATE) == null)
					{
						rendererComponent.setBackground((finished != null && finished > 0) ? VO_ON_SAVING_FINISHED_BACKGROUND
								: VO_ON_SAVING_BACKGROUND);
					}
				} catch (final dtPropertyAccessException e)
				{
				}
			}

			return rendererComponent;
		}
	}

	/**
	 * Declares the row layout of the locate query. Each name must equal a SQL alias for the value
	 * to be filled in. A new instance is built on every call.
	 */
	private dtUniformHashVOClass getUniformWOrderVOClass()
	{
		final dtUniformHashVOClass uniformVOClass = new dtUniformHashVOClass();
		uniformVOClass.declareField("id", Integer.class, true);
		uniformVOClass.declareField("openDate", Date.class);
		uniformVOClass.declareField("customer", String.class);
		uniformVOClass.declareField("automark", String.class);
		uniformVOClass.declareField("employee", String.class);
		uniformVOClass.declareField("detail", String.class);
		uniformVOClass.declareField("autoEngine", String.class);
		uniformVOClass.declareField("payed", Double.class);
		uniformVOClass.declareField("jobsSum", Double.class);
		uniformVOClass.declareField("componentsSum", Double.class);
		uniformVOClass.declareField("actDate", Date.class);
		uniformVOClass.declareField("finished", Boolean.class);
		uniformVOClass.declareField("waitingDelivery", Boolean.class);
		uniformVOClass.declareField("onSaving", Boolean.class);
		return uniformVOClass;
	}

}
