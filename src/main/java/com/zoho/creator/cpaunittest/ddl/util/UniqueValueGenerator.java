/*
 * Gives the next value of the sequence generator configured for a table column, or null when that
 * column has no unique value generation. A generator that is not yet registered is set up by
 * initialising the generators of the whole table definition, and is then looked up again.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.zoho.creator.cpa.exception.DataProcessException;

public class UniqueValueGenerator  {
  public static Long generateUniqueValue(String tableName,String col) throws DataProcessException,MetaDataException  {
    TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
    UniqueValueGeneration uvg = td.getColumnDefinitionByName(col).getUniqueValueGeneration();
    if(uvg != null ) {
      String generatorName = uvg.getGeneratorName();
      SequenceGenerator gen = SequenceGeneratorRepository.get(generatorName);

      // On first use of this generator, initialising the table's generators registers it; any
      // failure there becomes a DataProcessException that names the table.
      if(gen == null) {
        try {
          SequenceGeneratorRepository.initGeneratorValues(td);
          gen = SequenceGeneratorRepository.get(generatorName);
        }
        catch(Exception e) {
          throw new DataProcessException("Problem in initializing the SequenceGenerator for the tableName : "+td.getTableName(), e);
        }
      }
      // The generator's value is cast to Long, so a generator that returns another type fails
      // here.
      return (Long) gen.nextValue();
    }
    return null;
  }
}
