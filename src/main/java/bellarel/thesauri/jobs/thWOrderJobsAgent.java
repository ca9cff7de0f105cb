/*
 * Manages the list of jobs of one work order: it links each job to its work order and to a job
 * catalog, loads the employee aliases of each job, renders price and employee columns, and guards
 * deletion. The owning WOrderEditor must be set first, because the work order id, the job catalog
 * class and the job list all come from it. makeRefRequests queues a query for the employee aliases
 * and keeps its tally, processRefResults stores that query's rows, and EmployeesCellRenderer later
 * reads those rows to fill the employee column. The employee id offset and the employees agent are
 * static, lazily filled caches shared by all instances.
 */
package bellarel.thesauri.jobs;

import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtLocalException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtBadRequestParameter;
import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.formatting.FloatFormatter;
import itd.mq.sql.mqSQLQuery;
import itd.th.forms.thTableCellRenderer;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.CustomerEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WorderExecutorEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.forms.WOrderEditor;
import bellarel.forms.WOrderJobForm;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.thBellarelAgent;
import bellarel.thesauri.worderexecutors.thWorderExecutorsAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.util.texts;

@SuppressWarnings("serial")
public class thWOrderJobsAgent extends thBellarelAgent<ThClass<WOrderJobEntity>>
{
	// Method that checks if is possible to edit the list of jobs
	public static boolean checkIfCorrespondingWorderIsOpen(final Integer pWorderJobId) throws dtException
	{
		//Link references to the worder obligatury
		final dtRequestSet _requestSet = new dtRequestSet();
		dtRequestTally _requestTally = _requestSet.add(new dtVORequest(
				new dtObjKey(pWorderJobId), new thWOrderJobsAgent().getVOClass()));
		
		// Reusing the variable leaves it pointing at the work order request, which is the only
		// result read below.
		_requestTally = _requestSet.add(new dtVORequest(new dtRefKey(_requestTally, WOrderJobEntity.FLD_WORDER_ID),
				new thWOrdersAgent().getVOClass()));
		
		dtGeneralResult _result;
		final dtResultSet _resultSet = dtExecutor.getInstance().handleRequestSet(_requestSet);
	
		_result = _resultSet.get(_requestTally);
		if (_result instanceof dtVO)
			return ((dtVO)_result).getProp(WorkOrderEntity.FLD_ACT_DATE) == null;
		else if (_result instanceof dtExceptionResult)
			throw ((dtExceptionResult)_result).getException();
		else
			throw new dtLocalException("Unexpected response from server!");
	}
	
	/**
	 * -1 means not fetched yet; getEmployeeIdOffset loads the real value once and keeps it for the
	 * whole class.
	 */
	private static long employeeIdOffset = -1;
	/**
	 * Tally of the employee alias query queued by makeRefRequests; null means processRefResults
	 * has no such result to read.
	 */
	private dtRequestTally lastRequestEmployeesTally = null;
	/**
	 * Rows from the latest successful employee alias query, one per executor, with id set to the
	 * worder job id and alias set to the employee alias. A failed query leaves the earlier rows in
	 * place.
	 */
	private dtVOArray lastRequestEmployeesArray = null;
	
	/** Property of WOrderJobForm to interact with WOrderEditor*/
	private double bellarelPriceCoef = 1;
	private double currencyRate = 1;
	private dtVO currencyVO = null;
	
	@Override
	public thLocateOptionsSet getMandatoryOptions()
	{
		final thLocateOptionsSet _out = super.getMandatoryOptions();
		// Limits every search to the jobs of the current work order, so the editor must be set
		// before this is called.
		_out.add(thBooleanEqual.getInstanceIfExists(this, "worderId", getWorderId(), true));
		return _out;
	}

	public Integer getWorderId()
	{
		return getWorderEditor().getId();
	}
	/**
	 * Returns customer category id of the current worder
	 * 
	 * @return
	 * @throws dtPropertyAccessException
	 */
	public Integer getCustomerCategoryId() throws dtPropertyAccessException
	{
		// Returns null when no editor is attached instead of failing.
		return getWorderEditor() == null ?
				null :
				getWorderEditor().getCustomerVOProperty(CustomerEntity.FLD_CATEGORY_ID);
	}
	
	private WOrderEditor _worderEditor;
	
	public void setWorderEditor(final WOrderEditor pWorderEditor)
	{
		_worderEditor = pWorderEditor;
		// Editors below version 4000 edit jobs with WOrderJobForm; getJobClass checks the same
		// limit to choose the job catalog.
		if(getWorderEditor().getVersion() < 4000)
			setEditVOClass(WOrderJobForm.class);
	}
	
	public WOrderEditor getWorderEditor()
	{
		return _worderEditor;
	}
	
	private static thEmployeesAgent employeesAgent = null;
	/**
	 * Builds one employees agent the first time it is needed and shares it between all instances.
	 */
	private static thEmployeesAgent getEmployeesAgentInstance()
	{
		if(employeesAgent == null)
			employeesAgent = new thEmployeesAgent();
		return employeesAgent;
	}
	
	private static long getEmployeeIdOffset()
	{
		if(employeeIdOffset < 0)
			employeeIdOffset = getEmployeesAgentInstance().getIdOffset();
		return employeeIdOffset;
	}
	
	/**
	 * Finds the job among the editor's loaded jobs and treats it as delegated when its employee id
	 * is below the employee id offset. For example, with an offset of 1000, employee id 37 gives
	 * true and 1500 gives false. A job with no employee gives false, and an id not in the list
	 * throws dtBadRequestParameter.
	 */
	public boolean isJobDelegatedToExtPerformer(Object worderJobId) 
			throws dtPropertyAccessException, dtBadRequestParameter
	{
		for(dtVO vo : getWorderEditor().getWorderJobs().getArray())
		{
			if (vo.getPrimaryKey().equals(worderJobId))
			{
				Number employeeId = (Number)vo.getProp(new dtVOPropAlias("employeeId"));
				return employeeId == null ? false : employeeId.intValue() < (long)getEmployeeIdOffset();
			}
		}
		throw new dtBadRequestParameter("Specifyed worderJobId doesn't exists!");
	}
	
	/*Property of WOrderForm to interact with WOrderEditor*/
	public double getCurrencyRate()
	{
		return currencyRate;
	}

	public void setCurrencyRate(Double currencyRate)
	{
		// A null rate falls back to 1, so prices pass through it unchanged.
		this.currencyRate = currencyRate == null ? 1 : currencyRate.doubleValue();
	}
	/*Methods to interact with WorderEditor*/
	public double getBellarelPriceCoef()
	{
		return bellarelPriceCoef;
	}
	/*Method to interact with WOrderForm*/
	@SuppressWarnings("boxing")
	public void setBellarelPriceCoef(Double priceRatio)
	{
		// A null coefficient falls back to 1.
		this.bellarelPriceCoef = priceRatio == null ? 1 : priceRatio;
	}
	/**
	 * Method to interact with WOrderForm.
	 * Returns the currencyVO of the current worder.
	 * @return dtVo worder currency vo.
	 */
	public dtVO getCurrencyVO()
	{
		return currencyVO;
	}

	public void setCurrencyVO(dtVO currencyVO)
	{
		this.currencyVO = currencyVO;
	}

	/**
	 * Say whether specified job is finished: if there is at least one employee for this job, 
	 * has time start and finish execution
	 * @return
	 */
	public boolean isFinished()
	{
		// A job that has no primary key yet cannot have executors, so it is never finished.
		if(getVOPrimaryKey() != null)
		{
			final thWorderExecutorsAgent executorsAgent = new thWorderExecutorsAgent();
			executorsAgent.setWorderJobId(getVOPrimaryKey());
			try
			{
				final dtVOArray executorsVOArray = executorsAgent.locateThesauriAllParameters();
				boolean result;
				// Stops at the first executor that lacks either a begin or an end time.
				for (final dtVO executor : executorsVOArray.getArray())
				{
					result = false;
					final Date beginTime = (Date)executor.getProp(WorderExecutorEntity.FLD_BEGIN_TIME);
					if(beginTime != null)
					{
						final Date endTime = (Date)executor.getProp(WorderExecutorEntity.FLD_END_TIME);
						if(endTime != null)
							result = true;
					}
					if(!result)
						return false;
				}
				// Reached only when every executor has both times; an empty list still gives
				// false, so a job with no executors is not finished.
				return executorsVOArray.size() > 0;
			}
			catch (final dtException e)
			{
				// Load errors are shown to the user and the job is reported as not finished.
				Messenger.ShowError(e);
			}
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	private ThClass getJobClass()
	{
		return (getWorderEditor().getVersion() < 4000 ? new thJobsAgent() : new thWorkItemsAgent()).getVOClass();
	}
	
	private mqSQLQuery getListOfExecutorsQuery(int jobId)
	{
		// The job id is written straight into the SQL text. Rows with id 0 or below and rows with
		// an originalId are left out. A null worderJobId in getListOfExecutors fails when it is
		// unboxed to int.
		String query = "select id"
			+ " from worderexecutors"
			+ " where worderJobId = " + jobId
			+ " and id > 0 and originalId is null;";
		return new mqSQLQuery(query);
	}
	
	public ArrayList<dtVO> getListOfExecutors(Integer worderJobId) throws dtException
	{
		thAgent agent = new thWorderExecutorsAgent();
		
		dtRequestSet request = new dtRequestSet();
		// Runs the raw SQL through the executors agent's executor, so the returned rows are worder
		// executor VOs holding only their ids.
		dtRequestTally requestTally = request.add(new dtMetaQueryRequest(
				getListOfExecutorsQuery(worderJobId), agent.getVOClass()));
		dtResultSet result = agent.getExecutor().handleRequestSet(request);
		dtGeneralResult generalRes = result.get(requestTally);
		
		if(generalRes instanceof dtExceptionResult)
			throw ((dtExceptionResult)generalRes).getException();
		if(generalRes instanceof dtVOArray)
			return ((dtVOArray)generalRes).getArray();
		throw new dtLocalException("Unexpected response from server!");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void makeRefRequests(final dtRequestSet pRequestSet,
			final dtRequestTally pRequestTally, final dtRequest pMainRequest)
	{
		 //Obtain reference to the job class
		 pRequestSet.add( new dtVORequest(new dtRefKey( pRequestTally,
		 new dtVOPropAlias<Integer>("jobId")), getJobClass()));
		 
		 //Add request to get employees alias as a reference field.
		 final Integer _worderId = getWorderId();
		 // With no work order there is no alias query, and the tally is cleared so an old result
		 // is not read.
		 if(_worderId != null)
		 	try
		 {
				 final String worderJobsTable = getTableName();
				final String employeesTable = getEmployeesAgentInstance().getTableName();
		 	final String executorsTable = new thWorderExecutorsAgent().getTableName();
		 	
				 // Joins jobs to their executors and then to the employees, keeping only rows with
				 // a null originalId. It yields one row per executor of each job in this work
				 // order, where id is the job id and alias is the employee alias.
				 final mqSQLQuery employeesQuery = new mqSQLQuery(
						 " select wj.id as id, e.alias from " + worderJobsTable + " as wj"
						 + " join " + executorsTable + " as we on we." + WorderExecutorEntity.FLD_WORDER_JOB_ID.getAlias() + "=wj.id"
						 	+ " and we.originalId is null"
						 + " join " + employeesTable + " as e on we."
						 	+ WorderExecutorEntity.FLD_EMPLOYEE_ID.getAlias() + "=e.id"
						 	+ " and e.originalId is null"
						 + " where wj.originalId is null and wj." + WOrderJobEntity.FLD_WORDER_ID.getAlias() + "=" + _worderId);
				 
				 lastRequestEmployeesTally = pRequestSet.add(new dtMetaQueryRequest(employeesQuery, getVOClass()));
		 }
		 catch (final dtException e)
		 {
				Messenger.ShowError(e);
				// Clearing the tally after a failure makes processRefResults skip the alias
				// result.
				lastRequestEmployeesTally = null;
			}
		 	else
			 lastRequestEmployeesTally = null;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void processRefResults(dtResultSet resultSet) 
	{
		if(lastRequestEmployeesTally != null)
		{
			dtGeneralResult result = resultSet.get(lastRequestEmployeesTally);
			// A failed or unexpected result is only shown to the user, and the aliases loaded
			// earlier stay in use.
			if(result instanceof dtExceptionResult)
				Messenger.ShowError(((dtExceptionResult)result).getException());
			else if(result instanceof dtVOArray)
				lastRequestEmployeesArray = (dtVOArray)result;
			else 
				Messenger.ShowError(new dtException("Unexpected result from server!"));
		}
		super.processRefResults(resultSet);
	}
	
	@Override
	public ArrayList<dtVOProp> getDefaultQueryProperies()
	{
		try
		{
			// Loads every persistent property; if that fails, the error is shown and the parent's
			// default set is used.
			return getAllPersistantQueryProperies();
		}
		catch (final dtException ex)
		{
			Messenger.ShowError(ex);
			return super.getDefaultQueryProperies();
		}
	}
	
	/**
	 * Shows the alias of the job catalog entry that the row's jobId points to, in whichever
	 * catalog getJobClass picks.
	 */
	public dtRefField getJobNameRefField()
	{
		return new dtRefField(getJobClass(), "alias", String.class, 
				new dtField<Integer>(getVOClass(), "jobId", Integer.class));
	}
	
	@Override
	public void defineVOArrayColumns()
	{
		super.defineVOArrayColumns();
		
		// One renderer instance is shared by all money and percent columns.
		final JobPriceCellRenderer jobPriceCellRenderer = new JobPriceCellRenderer();
		
		addVOArrayColumn("bellarel.thWOrderJobs.TableCaption.jobName",
				getJobNameRefField(),
				70, 100, 150, true);
		
		addVOArrayColumn("bellarel.thWOrderJobs.TableCaption.jobPrice",
		new dtField<Double>(getVOClass(), "jobPrice", Double.class),
		50, 65, 100, true).setCellRenderer(jobPriceCellRenderer);
		
		addVOArrayColumn("bellarel.thWOrderJobs.TableCaption.quantity",
				new dtField<Integer>(getVOClass(), "quantity", Integer.class),
				40, 50, 60, true);
		
		// The job sum column is calculated from quantity and jobPrice.
		dtCalcField calcField = new dtWOrderJobTotalSumCalcField(
				getVOClass(), "price", Double.class);
		calcField.addField(new dtField<Integer>(getVOClass(), "quantity", Integer.class));
		calcField.addField(new dtField<Double>(getVOClass(), "jobPrice", Double.class));
		addVOArrayColumn("bellarel.thWOrderJobs.TableCaption.jobSum",
				calcField,
				50, 65, 100, true).setCellRenderer(jobPriceCellRenderer);
		
		addVOArrayColumn("bellarel.thWOrderJobs.TableCaption.discountPercent",
				new dtField<Double>(getVOClass(), "discountPercent", Double.class),
				30, 55, 60, true).setCellRenderer(jobPriceCellRenderer);
		
		addVOArrayColumn("bellarel.thWOrderJobs.TableCaption.discountSum",
				new dtField<Double>(getVOClass(), "discountSum", Double.class),
				30, 50, 70, false).setCellRenderer(jobPriceCellRenderer);
		
		//Column employeename.
		addVOArrayColumn("bellarel.thWOrderJobs.TableCaption.employeeName",
				new dtField<String>(getVOClass(), "alias", String.class), 70, 100, 500, true)
				.setCellRenderer(new EmployeesCellRenderer());
		
		// The total column also takes discountSum, on top of quantity and jobPrice.
		calcField = new dtWOrderJobTotalSumCalcField(getVOClass(), "jobPrice", Double.class);
		calcField.addField(new dtField<Integer>(getVOClass(), "quantity", Integer.class));
		calcField.addField(new dtField<Double>(getVOClass(), "jobPrice", Double.class));
		calcField.addField(new dtField<Double>(getVOClass(), "discountSum", Double.class));
		
		addVOArrayColumn("bellarel.thWOrderJobs.TableCaption.jobTotalSum",
				calcField, 50, 65, 100, true)
				.setCellRenderer(jobPriceCellRenderer);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean delete(final dtVO pVO) throws dtException
	{
		// Deletion needs a VO of this agent's class, an open work order, and a job with no
		// executors. Each check that fails shows its own message and returns false. The two last
		// checks each make a separate server request, and the executor check runs only when the
		// work order is open.
		if (pVO == null)
			return false;
		else
			if (!pVO.getVOClass().equals(getVOClass()))
			{
				Messenger.ShowMessage(texts.getString("bellarel.InternalError"));
				return false;
			}
			else
				if(checkIfCorrespondingWorderIsOpen((Integer)pVO.getPrimaryKey()))
				{
					// Only when there are no executors does the delete reach the parent; otherwise
					// the user is told the job can't be deleted.
					if(checkIfJobHasNotExecutors((Integer)pVO.getPrimaryKey()))
					return super.delete(pVO);

						Messenger.ShowMessage(texts.getString("bellarel.worders.isCanDeleteJob.message"));
				}
				else
					Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.worderMustBeOpen"));
		return false;
	}
	/**
	 * Method checks if the job has not executors
	 * @param worderJobId is job primary key.
	 * @return true if the job has not executor.
	 */
	private boolean checkIfJobHasNotExecutors(Integer worderJobId) throws dtException
	{
		// Uses the filtered executor query, so executor rows with an originalId or a non-positive
		// id don't block deletion.
		return getListOfExecutors(worderJobId).isEmpty();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("boxing")
	protected void setEditFormProperties(final Object pForm,
			final Properties pProps)
	{
		// Only the older job form needs the work order id passed to it; the parent's properties
		// are applied to every form.
		if (pForm instanceof WOrderJobForm)
		{
			((WOrderJobForm)pForm).setWorderId(getWorderId());
		}
		
		super.setEditFormProperties(pForm, pProps);	
	}
	
	//------------------------------------------------------------------------------------------------------------
	/**
	 * TableCellRenderer used to show WOrderJobs price.
	 */
	private class JobPriceCellRenderer extends thTableCellRenderer
	{
		public JobPriceCellRenderer()
		{
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		/**
		 * Sets value. Shows meassage if eroor is occured during price compution.
		 */
		@Override
		public void setValue(Object value)
		{
			// A null price means the sum could not be worked out, so a short message is shown in
			// red instead of a number.
			if (value == null)
			{
				setForeground(Color.RED);
				super.setValue(texts.getString("Bellarel.CantCalculateJobsPriceShort"));
			}
			else 
			{
				// The color is set back to black because the same renderer component draws other
				// cells after a red one.
				setForeground(Color.BLACK);
				// The value is formatted by FloatFormatter with 2 as the precision argument.
				super.setValue(FloatFormatter.toString((Double)value, 2));
			}
			
		}
	}
	//------------------------------------------------------------------------------------------------------------
	// Renderer separates employees with comma. 
	private class EmployeesCellRenderer extends thTableCellRenderer
	{
		public EmployeesCellRenderer()
		{
		}
		
		/**
		 * Shows the comma separated employees of the row's job.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
							boolean hasFocus, int row, int column)
		{
			Component rendererComponent = super.getTableCellRendererComponent(table, value, 
					isSelected, hasFocus, row, column);
				// When there are no loaded aliases, the cell keeps the text set by the parent
				// renderer.
				if (lastRequestEmployeesArray != null && lastRequestEmployeesArray.size() > 0)
				{
					dtVO vo = getVO(table, row);
					if(vo != null )
					{
						// The job id is matched against the rows' primary keys, which hold the job
						// id because the query selects wj.id as id.
						Integer worderJobId = (Integer)vo.getPrimaryKey();
						String textValue = "";
						// Joins the aliases of every row with this job id in the order the rows
						// came back; for example, aliases X and Y give "X, Y".
						for(dtVO employee : lastRequestEmployeesArray.getArray())
						{
							if(worderJobId.equals(employee.getPrimaryKey()))
							{
								// The separator is added before the alias is read, so an alias
								// that fails to load can leave a trailing ", ".
								if(textValue.length() > 0)
									textValue = textValue + ", ";
								try
								{
									textValue = textValue + employee.getProp(ThClass.FLD_ALIAS).toString();
								}
								catch (dtPropertyAccessException e)
								{
									Messenger.ShowError(e);
								}
							}
						}
						((JLabel)rendererComponent).setText(textValue);
					}
				}
				return rendererComponent;
		}	
	}
	//------------------------------------------------------------------------------------------------------------
	
}
