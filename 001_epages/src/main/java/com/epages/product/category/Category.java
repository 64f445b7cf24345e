/*
 * Base for shop categories that adds navigation visibility, a position and a per-language
 * display-name cache to the common object data. A display name comes from the localized
 * NavigationCaption attribute, else the localized Name attribute, else the alias. initDisplayNames
 * stores these results for the given languages, so later getDisplayName calls skip the attribute
 * lookups.
 */
package com.epages.product.category;

import com.epages.metadata.Ep6Object;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.AttributeMapEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;

public abstract class Category extends Ep6Object
{
	
	private static final String NAVIGATION_CAPTION = "NavigationCaption";

	private static final String NAME = "Name";

	private boolean visibleInNavigation;

	private int position;
	
	private Map<String, String> displayName = new HashMap<String, String>();

	protected Category(int objectId, String guid)
	{
		super(objectId, guid);
	}

	public Category(int categoryId, String guid, int parentId)
	{
		super(categoryId, guid, parentId);

	}

	public boolean isVisibleInNavigation()
	{
		return visibleInNavigation;
	}

	public void setVisibleInNavigation(int visibleInNavigation)
	{
		// BooleanUtils maps 0 to false and any other int to true.
		this.visibleInNavigation = BooleanUtils.toBoolean(visibleInNavigation);
	}
	
	public String getDisplayName(String lang)
	{
		// A language that is not cached is resolved again on every call and is never stored.
		return displayName.containsKey(lang)
			? displayName.get(lang)
			: doGetDisplayName(lang);
				
	}
	
	private String doGetDisplayName(String lang)
	{
		String categoryDisplayName = getAttribute(String.class, new AttributeKeyBuilder(getObjectId(), NAVIGATION_CAPTION).localised(lang).build());
		
		if (categoryDisplayName != null) return categoryDisplayName;
		
		categoryDisplayName = getAttribute(String.class, new AttributeKeyBuilder(getObjectId(), NAME).localised(lang).build());
		
		if (categoryDisplayName != null) return categoryDisplayName;
		
		return getAlias();
	}

	public void initDisplayNames(Set<String> langs)
	{
		for (String lang : langs)
		{
			if ( !displayName.containsKey(lang))
				displayName.put(lang, doGetDisplayName(lang));
		}
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public <T> boolean isMyAttribute(AttributeMapEntry<T> entry)
	{
		// A null entry gives false; otherwise the entry belongs here when its key's object id
		// matches this category's.
		return entry != null && entry.getKey().getObjectId() == getObjectId();
	}
}
