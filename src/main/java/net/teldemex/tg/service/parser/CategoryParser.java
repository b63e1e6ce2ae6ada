/*
 * Turns the category list of a response into a tree of Category3 objects, with synthetic aggregate
 * entries whose counts sum their members. parseCategory recurses through "sublogs", replaces each
 * parent's count with the sum of its children's counts and prepends a summary child. parseData
 * then totals the top level and places a top-level aggregate according to mode.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Category3;

public class CategoryParser  extends BaseResponse implements Serializable {
  /**
   * Set by the constructor. With 0 the top-level aggregate is prepended. With 1 at most the first
   * 15 entries are kept and the aggregate is appended. With any other value every entry is parsed
   * and no aggregate is added.
   */
  public  int mode=0;
  public CategoryParser(int mode){
	  this.mode=mode;
  }
  public List<Category3> categories=new ArrayList<Category3>();
	private Category3 parseCategory(HashMap<String, Object> m){
		Category3 tmp=new Category3();
			tmp.id=(String) m.get("id");
			tmp.parent=(String) m.get("parent");
			tmp.name=(String) m.get("name");
			tmp.flag=(String) m.get("flag");
			tmp.icon=ValueConverter.convert(m.get("icon-raw"), "");
			// Integer.parseInt throws NumberFormatException when "oslcount" or "procount" is
			// missing or not numeric, and the cast throws if the value is not a string.
			tmp.oslCount=Integer.parseInt((String) m.get("oslcount"));
			tmp.productCount=Integer.parseInt((String) m.get("procount"));
			tmp.updateTime=ValueConverter.convert(m.get("upstime"), 0L);
			tmp.subCategories=new ArrayList<Category3>();
			if(m.containsKey("sublogs")){
				if(m.get("sublogs") instanceof ArrayList){
				ArrayList<HashMap<String, Object>> subCategoryMaps = (ArrayList<HashMap<String, Object>>) m.get("sublogs");
				int subcount=0;
				for (int i = 0; i < subCategoryMaps.size(); i++) {	
					Category3 tmpSub=parseCategory(subCategoryMaps.get(i));
					if(tmp != null){
						tmp.subCategories.add(tmpSub);
					}
					subcount+=tmpSub.oslCount;
				}
				Category3 subAll=new Category3();
				subAll.id=tmp.id;
				subAll.name="全部";
				subAll.oslCount=subcount;
				subAll.subCategories=new ArrayList<Category3>();
				// Example: children with counts 3 and 4 give subcount 7. The parent now reports 7
				// whatever its own "oslcount" said, and the summary child at index 0 shares the
				// parent's id.
				tmp.oslCount=subcount;
				tmp.subCategories.add(0,subAll);
			   }
			}
	 return tmp;
	}

	@Override
	protected void parseData(HashMap<String, Object> body) {
		if(body.containsKey("data")){
			if(body.get("data") instanceof HashMap){
				HashMap<String, Object> dataTmp=(HashMap<String, Object>)body.get("data");
				if(dataTmp!=null&&dataTmp.size()>=1){
					if(dataTmp.containsKey("list")){
						if(dataTmp.get("list") instanceof ArrayList){
								int count=0;
								ArrayList<HashMap<String, Object>> categoryMaps = (ArrayList<HashMap<String, Object>>) dataTmp.get("list");
								if(mode==1){
									// For mode 1, a list of 20 entries gives count 15 and a list
									// of 10 gives count 10.
									if(categoryMaps.size()<16){
										count=categoryMaps.size();
									}else{
										count=15;
									}
								}else{
									count=categoryMaps.size();
								}
								
								int allnum=0;
								for (int i = 0; i < count; i++) {	
									Category3 tmp=parseCategory(categoryMaps.get(i));
									if(tmp != null){
										categories.add(tmp);
									}
									allnum+=tmp.oslCount;
								}
								Category3 tmpAll=new Category3();
								tmpAll.id="0";
								tmpAll.name="全部分类";
								tmpAll.oslCount=allnum;
								tmpAll.subCategories=new ArrayList<Category3>();
								switch(mode){
								      case 0: //最前面
								    	      categories.add(0,tmpAll);
								            break;
								      case 1: //最后面
								    	  	  categories.add(tmpAll);
								            break;
								      default:
								            //doNothing
								
                                     } 
						   }
				    }
				}
				
			}
		}
		
	}

}
