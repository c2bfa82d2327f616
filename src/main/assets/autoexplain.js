(function(){
  window.autoExplain = function(id, html){
    var el = document.getElementById(id);
    if (el) { el.innerHTML = html; el.className = "explain"; }
  };
})();
