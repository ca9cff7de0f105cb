/*
 * Agent for the payments table. locate runs the filtered payments query and a query for the
 * customers those payments reference as one request set. It merges the customer rows into the
 * result and then hands everything to the locate processor. defineVOArrayColumns builds the table
 * columns, with renderers that show open payments (close = 0) in bold. getSumOrderPart separately
 * totals the distributed amounts already paid on an order. The west filter given to setFilter is
 * used by locate and defineVOArrayColumns, so it must be set before either runs.
 */
package bellarel.thesauri.payments;

import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.th.forms.thSearchPanel;
import itd.th.forms.thTableCellRenderer;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;
import itd.th.vo.ThClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.DistributionPaymentEntity;
import bellarel.ejb3.entity.PaymentEntity;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.distributionpayments.thDistributionPaymentAgent;
import bellarel.thesauri.thBellarelAgent;
import bellarel.util.texts;

public class thPaymentAgent extends thBellarelAgent<ThClass<PaymentEntity>> {

	private thPaymentWestFilter filter;

	/**
	 * Turns off the north filter panel and uses thPaymentWestFilter as the west filter panel.
	 */
	public thPaymentAgent() {
		super();
		setFilterNorthClass(null);
		setFilterWestClass(thPaymentWestFilter.class);
	}

	public thPaymentWestFilter getFilter() {
		return filter;
	}

	public void setFilter(thPaymentWestFilter filter) {
		this.filter = filter;
	}


	/**
	 * Builds a query for the distinct id and alias of the referenced table's rows, joined on the
	 * payments column named by refField. It applies the same final locate filter as the main
	 * payments query, so only rows referenced by the filtered payments are fetched. For
	 * customerId, the query becomes "... JOIN <customers table> t on payments.customerId=t.id
	 * WHERE <filter>". SQL construction errors are rethrown as dtException.
	 */
	private dtRequestTally createRefRequest(dtRequestSet request, dtVOPropAlias refField,
			thAgent agent, thLocateOptionsSet locateOptions) throws dtException {
		String query = " SELECT distinct t.id, t.alias FROM payments" +
					   "    JOIN " + agent.getTableName() + " t" +
					   " on payments."+refField.getAlias()+"=t.id";
		try {
			// The substitution maps the agent's table name to the alias t, so filter conditions
			// written against that table come out in the SQL as t.
			mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[] {
					new mqSQLTblSubst(agent.getTableName(), "t"),
			});
			query +=  " WHERE "+getFinalLocateFilter(this, locateOptions).getSql(param);
		} catch (mqSQLConstructException e) {
			throw new dtException(e);
		}
		return request.add(new dtMetaQueryRequest(new mqSQLQuery(query),
				agent.getVOClass()));
	}

	/**
	 * Sums paymentSum of distribution rows for orderId, counting only rows from closed payments
	 * (close = 1) whose originalId is null. When openDate is given, only payments opened on or
	 * before it count, with single quotes doubled inside the literal.
	 */
	private mqSQLQuery getPayedOrderPartQuery(Integer orderId, Integer paymentId, String openDate){
		String query = 	"SELECT SUM(d.paymentSum) AS paymentSum"+
						" FROM distribution_payments d"+
						" JOIN payments p"+
						" ON d.paymentId = p.id"+
						" WHERE d.orderId = "+orderId +
						(openDate == null ? "" : " AND p.openDate <= '"+openDate.replace("'", "''")+"'") +
						" AND p.close = 1" +
						" AND d.originalId is null";
		// A non-null paymentId leaves out the distribution row whose id equals it. A null
		// paymentId adds d.id is not null, which keeps every row.
		query += (paymentId == null ? " AND d.id is not null" : " AND d.id != " + paymentId +";");
		return new mqSQLQuery(query);
	}

	/**
	 * Runs the sum query through the distribution payment agent's executor and returns its rows.
	 * The result is an empty list when no tally is returned or the result is not an array. It is
	 * also empty when an error occurs, which is shown to the user first.
	 */
	private ArrayList<dtVO> getPayedOrderPart(Integer orderId, Integer paymentId, String openDate) {
		thAgent agent = new thDistributionPaymentAgent();
		try {
			dtRequestSet request = new dtRequestSet();
			dtRequestTally requestTally = request.add(new dtMetaQueryRequest(getPayedOrderPartQuery(orderId, paymentId, openDate), agent.getVOClass()));
			if(requestTally == null)
				return new ArrayList();
			dtResultSet result = agent.getExecutor().handleRequestSet(request);
			final dtGeneralResult generalRes = result.get(requestTally);
			// Rethrowing the server-side exception sends it to the catch below, so the user sees
			// it and an empty list is returned.
			if (generalRes instanceof dtExceptionResult)
				throw ((dtExceptionResult)generalRes).getException();
			if(generalRes instanceof dtVOArray)
				return ((dtVOArray)generalRes).getArray();
		} catch (dtException e) {
			Messenger.ShowError(e);
		}
		return new ArrayList();
	}

	/**
	 * Takes paymentSum from the first row, since the SUM query returns a single row. For example,
	 * closed distributions of 100 and 50 on the order give 150.0. When no rows match, SUM yields
	 * null, and the final check turns that into 0.0.
	 */
	public Double getSumOrderPart(Integer orderId, Integer paymentId, String openDate) {
		Double sum = 0.0;
		try {
			ArrayList<dtVO> arrayList = getPayedOrderPart(orderId,paymentId, openDate);
			if(!arrayList.isEmpty())
				sum = (Double)arrayList.get(0).getProp(DistributionPaymentEntity.FLD_PAYMENT_SUM);
		} catch (dtPropertyAccessException e) {
			Messenger.ShowMessage(e.getMessage());
		}
		return sum == null ? 0.0 : sum.doubleValue();
	}

	@Override
	public mqSQLQuery getQuery(thLocateOptionsSet locateOptions) throws dtException {
		String query = " SELECT id, openDate, customerId, documentType, paymentSum, paymentType, close FROM payments";
		try {
			query += " WHERE " + getFinalLocateFilter(this, locateOptions).getSql(mqSQLParam.NO_PARAMS);
		} catch (mqSQLConstructException e) {
			throw new dtException(e);
		}
		query += " ORDER BY payments.sortNo";
		return new mqSQLQuery(query);
	}

	@Override
	public void locate(thLocateOptionsSet locateOptions, Container pContainer,
			thLocateProcessor locateProcessor) {
		long start = System.currentTimeMillis();
		filter.setVisibleForSelectedPanel(false);
		dtRequestSet request;
		try {
			request = new dtRequestSet();

			dtRequestTally paymentsTally = request.add(getQueryRequest(locateOptions));
			dtRequestTally customersTally = createRefRequest(request, PaymentEntity.FLD_CUSTOMER_ID, new thCustomersAgent<>(), locateOptions);


			dtResultSet result = dtExecutor.getInstance().handleRequestSet(request);

			final dtGeneralResult generalRes = result.get(paymentsTally);
			if (generalRes instanceof dtExceptionResult)
				throw ( (dtExceptionResult) generalRes).getException();

			// Полученный результат ДОЛЖЕН быть массивом
			if (!(generalRes instanceof dtVOArray))
				throw new dtException("Unexpected result from server!");

			// Customer rows are merged into the result before processFindedData, so the processor
			// already has them when it resolves the customer name column.
			appendToResult(result, customersTally);
			locateProcessor.processFindedData(pContainer, this, locateOptions, result, paymentsTally);
			processRefResults(result);
		} catch (dtException e) {
			Messenger.ShowError(e);
		}
		System.out.println("================>"+(System.currentTimeMillis()-start));
	}

	/**
	 * Removes the tally's entry from the result set and adds each of its value objects to the
	 * result directly. A failed customer query is shown but not thrown, so the payments still
	 * load, only without customer names.
	 */
	private void appendToResult(dtResultSet result, dtRequestTally tally) throws dtRemoteException {
		dtGeneralResult generalResult = result.remove(tally);
		if(generalResult instanceof dtExceptionResult) {
			Messenger.ShowError(((dtExceptionResult) generalResult).getException());
		} else if (generalResult instanceof dtVOArray) {
			for(dtVO vo: ((dtVOArray)generalResult).getArray())
				result.add(vo);
		}
	}

	@Override
	public void defineVOArrayColumns(){
		((thSearchPanel)getLocateProcessor()).addSelectedVOListener(filter);
		BoldCellRenderer boldCellRenderer = new BoldCellRenderer();
		DateCellRenderer dateRenderer = new DateCellRenderer();
		NumberCellRenderer numberCellRenderer = new NumberCellRenderer();
		CheckMarkCellRenderer checkMarkCellRenderer = new CheckMarkCellRenderer();

		dtClass paymentValueClass = new thPaymentAgent().getVOClass();
		dtField customerField = new dtField<Integer>(paymentValueClass, PaymentEntity.FLD_CUSTOMER_ID.getAlias(), Integer.class);
		dtField customerNameField = new dtRefField(new thCustomersAgent<>().getVOClass(), ThClass.FLD_ALIAS.getAlias(), String.class, customerField);

		addVOArrayColumn("thFork.TableCaption.documentNumber", new dtField<Integer>(paymentValueClass, "id", Integer.class), 50,70,400,true).setCellRenderer(numberCellRenderer);
		addVOArrayColumn("thFork.TableCaption.payedDate", new dtField<Date>(paymentValueClass, "openDate", Date.class), 50,120,400,true).setCellRenderer(dateRenderer);
		addVOArrayColumn("thFork.TableCaption.customer", customerNameField, 100,180,500,true).setCellRenderer(boldCellRenderer);


		// Document type is shown as a label: the inner field has the same name passed to setField,
		// so calculateValue finds it. A stored documentType of 1 shows documentTypeModel[1].
		dtSetDataToField documentTypeField = new dtSetDataToField(getVOClass(), "documentType", Integer.class);
		documentTypeField.setModel(thPaymentModel.documentTypeModel);
		documentTypeField.setField("documentType");
		documentTypeField.addField(new dtField<Integer>(getVOClass(), "documentType", Integer.class));

		addVOArrayColumn("thFork.TableCaption.DocumentType", documentTypeField, 50,100,400,true).setCellRenderer(boldCellRenderer);
		addVOArrayColumn("thFork.TableCaption.paymentsSum", new dtField<Double>(paymentValueClass, "paymentSum", Double.class), 50,100,400,true).setCellRenderer(numberCellRenderer);


		// Payment type uses the same lookup pattern, with paymentTypeModel as the label array.
		dtSetDataToField paymentTypeField = new dtSetDataToField(getVOClass(), "paymentType", Integer.class);
		paymentTypeField.setModel(thPaymentModel.paymentTypeModel);
		paymentTypeField.setField("paymentType");
		paymentTypeField.addField(new dtField<Integer>(getVOClass(), "paymentType", Integer.class));

		addVOArrayColumn("thFork.TableCaption.paymentsType", paymentTypeField, 50,120,400,true).setCellRenderer(boldCellRenderer);
		addVOArrayColumn("thFork.TableCaption.closeDocument", new dtField<Boolean>(paymentValueClass, "close", Boolean.class), 50,160,400,true).setCellRenderer(checkMarkCellRenderer);
	}

	/**
	 * Draws a cell in bold when its row's close property is 0, marking a payment that is still
	 * open. If that property cannot be read, the error is printed and the cell keeps its normal
	 * font.
	 */
	private class BoldCellRenderer extends thTableCellRenderer {
		/**
		 * Creates a new instance of BoldCellRenderer
		 */
		public BoldCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Component renderedComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			dtVO vo = getVO(table, row);
			try {
				if (vo!=null && (Integer)vo.getProp(PaymentEntity.FLD_CLOSE) == 0)
					renderedComponent.setFont(new Font("Lucida Sans",Font.BOLD,12));
			} catch (dtPropertyAccessException e) {
				System.out.println("Can't create renderer!\n"+e.getMessage());
			}
			return renderedComponent;
		}
	}

	/**
	 * Centers the date, applies the same bold rule for open payments, and sets the text from
	 * DateFieldPanel.toString on the cell's Date value.
	 */
	private class DateCellRenderer extends BellarelDefaultTableCellRenderer {

		public DateCellRenderer()
		{
			super();
			setHorizontalAlignment (CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column){
			Component renderedComponent = super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			dtVO vo = getVO(table, row);
			try {
				if (vo!=null && (Integer)vo.getProp(PaymentEntity.FLD_CLOSE) == 0)
					renderedComponent.setFont(new Font("Lucida Sans",Font.BOLD,12));
			} catch (dtPropertyAccessException e) {
				System.out.println("Can't create renderer!\n"+e.getMessage());
			}
			// The text is set after the parent call, so the formatted date replaces whatever text
			// the parent rendered.
			setText(DateFieldPanel.toString((Date)value));
			return renderedComponent;
		}
	}


	/**
	 * Right-aligns numbers, formats them with the pattern "0.00" and applies the same bold rule
	 * for open payments.
	 */
	private class NumberCellRenderer extends BellarelDefaultTableCellRenderer {

		public NumberCellRenderer()
		{
			super();
			setDecimalFormat( createDecimalFormat( "0.00" ) );
			setHorizontalAlignment (RIGHT);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column){
			Component renderedComponent = super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			dtVO vo = getVO(table, row);
			try {
				if (vo!=null && (Integer)vo.getProp(PaymentEntity.FLD_CLOSE) == 0)
					renderedComponent.setFont(new Font("Lucida Sans",Font.BOLD,12));
			} catch (dtPropertyAccessException e) {
				System.out.println("Can't create renderer!\n"+e.getMessage());
			}
			return renderedComponent;
		}
	}

	/**
	 * Shows the text for key bellarel.CheckMark.on when the value is a Number above zero. Null, a
	 * non-numeric value, zero or a negative number all show the text for bellarel.CheckMark.off.
	 */
	private class CheckMarkCellRenderer extends BellarelDefaultTableCellRenderer {

		public CheckMarkCellRenderer()
		{
			super();
		}

		@Override
		protected void setValue(Object value){
			super.setValue(
					texts.getString("bellarel.CheckMark."+((value!=null && value instanceof Number && ((Number)value).intValue() > 0)? "on" : "off"))
			);
		}
	}

}
