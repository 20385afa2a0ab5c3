/*
 * Each time the observed plant list changes, it stores that list on the fragment, sorts it in
 * place by the key from RecordFieldExtractor, copies it into the adapter's plantStats and tells
 * the adapter to redraw. Sorting in place reorders the emitted list object itself.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.Comparator;
import java.util.List;

import app.adapters.PlantListAdapter;
import garvaria.science.plantsresearch.LocalPlant;

public class SortedListObserver2 implements Observer<List<LocalPlant>>
{
	public final PlantsFragment viewModel;

	public SortedListObserver2(PlantsFragment viewModel)
	{
		this.viewModel = viewModel;
	}

	@Override
	public void onChanged(final List<LocalPlant> sortedList)
	{
		PlantsFragment fragment = viewModel;
		fragment.biomaterials = sortedList;
		fragment.biomaterials.sort(Comparator.comparing(new RecordFieldExtractor()));
		PlantListAdapter adapter = fragment.adapter;
		List<LocalPlant> biomaterials = fragment.biomaterials;
		adapter.plantStats.clear();
		adapter.plantStats.addAll(biomaterials);
		adapter.notifyDataSetChanged();
	}
}
